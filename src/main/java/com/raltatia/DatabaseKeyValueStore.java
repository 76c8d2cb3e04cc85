/*
 * Key-value store over one database table of KeyValueRow rows, keyed by the id column, with values
 * stored as text. Long and boolean values are written in their string form and parsed back on
 * read. A read returns the caller's default when no row matches. Every access synchronizes on the
 * shared DatabaseHelper, so it runs one at a time with other code that locks the same helper.
 */
package com.raltatia;

import kotlin.collections.CollectionsKt;

public final class DatabaseKeyValueStore implements LogSink {
    public final DatabaseHelper database;
    public final TableMapper<KeyValueRow> table;

    public DatabaseKeyValueStore(DatabaseHelper database, TableMapper<KeyValueRow> table) {
        this.database = database;
        this.table = table;
    }

    @Override
    public final void logMessage(String logKey) {
        synchronized (this.database) {
            DatabaseHelper databaseHelper = this.database;
            databaseHelper.delete(this.table, "id", CollectionsKt.listOf(logKey));
        }
    }

    @Override
    public final void logLong(String logKey, long logValue) {
        synchronized (this.database) {
            // The monitor is reentrant, so calling logString while this thread already holds it
            // does not deadlock.
            logString(logKey, String.valueOf(logValue));
        }
    }

    @Override
    public final void logString(String logKey, String logValue) {
        synchronized (this.database) {
            // The table mapper turns the key and value into a row before the insert.
            this.database.insert(this.table, this.table.toContentValues(new KeyValueRow(logKey, logValue)));
        }
    }

    @Override
    public final void logBoolean(String logKey, boolean logValue) {
        synchronized (this.database) {
            logString(logKey, String.valueOf(logValue));
        }
    }

    @Override
    public final long getLong(String logKey, long defaultLogValue) {
        synchronized (this.database) {
            KeyValueRow row = findById(logKey);
            if (row == null) {
                return defaultLogValue;
            }
            row.toString();
            // A stored value that is not a decimal long makes Long.parseLong throw
            // NumberFormatException.
            return Long.parseLong(row.value);
        }
    }

    @Override
    public final String getString(String logKey, String defaultLogValue) {
        synchronized (this.database) {
            KeyValueRow row = findById(logKey);
            if (row == null) {
                return defaultLogValue;
            }
            row.toString();
            return row.value;
        }
    }

    @Override
    public final boolean getBoolean(String logKey, boolean defaultLogValue) {
        synchronized (this.database) {
            KeyValueRow row = findById(logKey);
            if (row == null) {
                return defaultLogValue;
            }
            row.toString();
            // Boolean.parseBoolean returns true only for "true" in any letter case, so any other
            // stored text reads as false.
            return Boolean.parseBoolean(row.value);
        }
    }

    public final KeyValueRow findById(String id) {
        KeyValueRow row;
        synchronized (this.database) {
            // Queries by id and keeps only the first matching row, or null when no row matches.
            row = (KeyValueRow) CollectionsKt.firstOrNull(this.database.query(this.table, CollectionsKt.arrayListOf(new String[]{"id"}), CollectionsKt.arrayListOf(new String[]{id})));
        }
        return row;
    }
}
