/*
 * Reads and writes rows of the settings table through Room, mapping each row to a LookupRecord
 * built from thirteen columns. Every write method runs its statement or adapter inside its own
 * transaction, and the change is committed only when setTransactionSuccessful is reached, so a
 * thrown error rolls it back in endTransaction. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, walk the cursor, and close the cursor and release the query in finally.
 * countStampsIn sets embed to 1 on chosen rows, which removes them from listFirstStamps because
 * that read keeps only rows whose embed is 0. The helpers built in the constructor are shared by
 * all calls on one instance, and statements taken from them are handed back after use.
 */
package com.calldorado.lookup.settings;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.dao2.records.LookupRecord;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public final class SettingsDaoImpl extends AbstractCommand {
    /**
     * Room database that every helper and query runs against; it also supplies the begin, success
     * and end transaction calls that wrap each write.
     */
    public final RoomDatabase database;

    /**
     * Used by insertStamp for one record and by insertStamps for a list.
     */
    public final InsertIgnoreAdapter insertIgnoreAdapter;

    /**
     * Used by upsertStamp for one record and by upsertStamps for a list.
     */
    public final InsertReplaceAdapter insertReplaceAdapter;

    public final DeleteByAlarmMaxAdapter deleteByAlarmMaxAdapter;

    /**
     * Applied by updateStamp to a single LookupRecord.
     */
    public final UpdateByAlarmMaxAdapter updateByAlarmMaxAdapter;

    public final DeleteByDauInQuery deleteByDauInQuery;

    /**
     * Shared statement with one parameter; deleteByAlarmMax acquires it, binds its argument to it
     * and releases it again.
     */
    public final DeleteBeforeDauQuery deleteBeforeDauQuery;

    public final DeleteByAlarmMaxQuery deleteByAlarmMaxQuery;

    public final DeleteBySessionQuery deleteBySessionQuery;

    /**
     * Shared statement with one parameter, run by getPickCount.
     */
    public final DeleteEmbedBeforeDauQuery deleteEmbedBeforeDauQuery;

    /**
     * Builds all helpers against the same database once, so every call on this instance shares the
     * same helper objects.
     */
    public SettingsDaoImpl(final RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertIgnoreAdapter = new InsertIgnoreAdapter(roomDatabase);
        insertReplaceAdapter = new InsertReplaceAdapter(roomDatabase);
        deleteByAlarmMaxAdapter = new DeleteByAlarmMaxAdapter(roomDatabase);
        updateByAlarmMaxAdapter = new UpdateByAlarmMaxAdapter(roomDatabase);
        deleteByDauInQuery = new DeleteByDauInQuery(roomDatabase);
        deleteBeforeDauQuery = new DeleteBeforeDauQuery(roomDatabase);
        deleteByAlarmMaxQuery = new DeleteByAlarmMaxQuery(roomDatabase);
        deleteBySessionQuery = new DeleteBySessionQuery(roomDatabase);
        new DeleteAllQuery(roomDatabase);
        deleteEmbedBeforeDauQuery = new DeleteEmbedBeforeDauQuery(roomDatabase);
    }

    @Override
    public final int deleteByAlarmMax(long alarmMax) {
        // Room's guard against running this blocking call inside a suspending transaction; it runs
        // before acquiring, so nothing needs releasing if it throws.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = deleteBeforeDauQuery.acquire();
        acquire.bindLong(1, alarmMax);
        // The argument is bound before the transaction opens, so a binding failure leaves no
        // transaction to roll back.
        database.beginTransaction();
        try {
            // Yields the number of rows the statement changed; setTransactionSuccessful is reached
            // only if execution did not throw, so a failure is rolled back in endTransaction.
            final int executeUpdateDelete = acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // Both calls run even when execution throws, so the shared statement always goes back
            // to deleteBeforeDauQuery for the next call.
            database.endTransaction();
            deleteBeforeDauQuery.release(acquire);
        }
    }

    @Override
    public final int deleteByAlarmMaxIn(final List list) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM settings WHERE app_alarm_max IN (");
        // An empty list yields IN (), which SQLite accepts and which matches no row, so the result
        // is 0.
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        // A fresh statement is compiled on each call because the SQL text depends on the list
        // size.
        final SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        int index = 1;
        // Unchecked cast: elements must be Long or null, otherwise a ClassCastException is thrown
        // while binding, before any transaction begins.
        for (final Long id : (List<Long>) list) {
            // A null element binds NULL; x IN (NULL) is never true in SQL, so a null id deletes
            // nothing but still takes a placeholder slot.
            if (id == null) {
                compileStatement.bindNull(index);
            }
            else {
                compileStatement.bindLong(index, id);
            }
            ++index;
        }
        this.database.beginTransaction();
        try {
            final int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countStampsIn(final List list) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE settings SET embed = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE app_alarm_max in (");
        // The argument must be an ArrayList; any other List implementation throws
        // ClassCastException here.
        final ArrayList arrayList = (ArrayList) list;
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        final SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // Placeholder 1 holds the embed value, fixed at 1, so the id placeholders start at index
        // 2. For example, ids [7, 9] bind index 1 to 1, index 2 to 7 and index 3 to 9.
        compileStatement.bindLong(1, 1);
        int index = 2;
        for (final Long id : (ArrayList<Long>) arrayList) {
            if (id == null) {
                compileStatement.bindNull(index);
            }
            else {
                compileStatement.bindLong(index, id);
            }
            ++index;
        }
        this.database.beginTransaction();
        try {
            final int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertStamps(final List list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final List ids = insertIgnoreAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List listStamps(int limit) {
        // Taken from Room's query pool with one argument slot; it must be released once the cursor
        // is done, which the finally block does.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings LIMIT ?", 1);
        acquire.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        // Asks for no cursor copy and no cancellation signal.
        final Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here, so a renamed column fails loudly instead of reading the wrong data.
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            final int amendmentIndex = CursorUtil.getColumnIndexOrThrow(query, "amendment");
            final int authorsIndex = CursorUtil.getColumnIndexOrThrow(query, "authors");
            final int authorsProofIndex = CursorUtil.getColumnIndexOrThrow(query, "authors_proof");
            final int avatarIndex = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            final int inputFileIndex = CursorUtil.getColumnIndexOrThrow(query, "inputfile");
            final int itemsIndex = CursorUtil.getColumnIndexOrThrow(query, "items");
            final int downloadIndex = CursorUtil.getColumnIndexOrThrow(query, "download");
            final int enableIndex = CursorUtil.getColumnIndexOrThrow(query, "enable");
            final int localIndex = CursorUtil.getColumnIndexOrThrow(query, "local");
            final int embedIndex = CursorUtil.getColumnIndexOrThrow(query, "embed");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            // Sized to the cursor's row count so the list does not have to grow while rows are
            // added.
            final ArrayList list = new ArrayList<LookupRecord>(query.getCount());
            while (query.moveToNext()) {
                // app_alarm_max, app_dau, items, download, enable and embed are read with
                // primitive getters and are therefore expected to hold a value in every row.
                final long alarmMax = query.getLong(alarmMaxIndex);
                final long dau = query.getLong(dauIndex);
                String amendment;
                // Nullable columns are checked with isNull first so that a SQL NULL stays a Java
                // null; the primitive getters cannot express absence.
                if (query.isNull(amendmentIndex)) {
                    amendment = null;
                }
                else {
                    amendment = query.getString(amendmentIndex);
                }
                String authors;
                if (query.isNull(authorsIndex)) {
                    authors = null;
                }
                else {
                    authors = query.getString(authorsIndex);
                }
                Integer authorsProof;
                if (query.isNull(authorsProofIndex)) {
                    authorsProof = null;
                }
                else {
                    authorsProof = query.getInt(authorsProofIndex);
                }
                String avatar;
                if (query.isNull(avatarIndex)) {
                    avatar = null;
                }
                else {
                    avatar = query.getString(avatarIndex);
                }
                Long inputFile;
                if (query.isNull(inputFileIndex)) {
                    inputFile = null;
                }
                else {
                    inputFile = query.getLong(inputFileIndex);
                }
                final long items = query.getLong(itemsIndex);
                final long download = query.getLong(downloadIndex);
                // Stored as an integer; any non-zero value, such as 1 or 2, reads as true.
                final boolean enable = query.getInt(enableIndex) != 0;
                String local;
                if (query.isNull(localIndex)) {
                    local = null;
                }
                else {
                    local = query.getString(localIndex);
                }
                final boolean embed = query.getInt(embedIndex) != 0;
                String session;
                if (query.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = query.getString(sessionIndex);
                }
                // Constructor arguments follow the order in which the columns are read above. The
                // same mapping is repeated in all five read methods, so a schema change must be
                // applied to each one.
                list.add(new LookupRecord(alarmMax, dau, amendment, authors, authorsProof, avatar, inputFile, items, download, enable, local, embed, session));
            }
            return list;
        } finally {
            // Both run on every exit path, including a thrown exception, and the pooled query goes
            // back to Room only after the cursor is closed.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List listStampsBySession(final String appSession, final int limit) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE app_session = ? LIMIT ?", 2);
        if (appSession == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, appSession);
        }
        acquire.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            final int amendmentIndex = CursorUtil.getColumnIndexOrThrow(query, "amendment");
            final int authorsIndex = CursorUtil.getColumnIndexOrThrow(query, "authors");
            final int authorsProofIndex = CursorUtil.getColumnIndexOrThrow(query, "authors_proof");
            final int avatarIndex = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            final int inputFileIndex = CursorUtil.getColumnIndexOrThrow(query, "inputfile");
            final int itemsIndex = CursorUtil.getColumnIndexOrThrow(query, "items");
            final int downloadIndex = CursorUtil.getColumnIndexOrThrow(query, "download");
            final int enableIndex = CursorUtil.getColumnIndexOrThrow(query, "enable");
            final int localIndex = CursorUtil.getColumnIndexOrThrow(query, "local");
            final int embedIndex = CursorUtil.getColumnIndexOrThrow(query, "embed");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            final ArrayList<LookupRecord> list = new ArrayList<LookupRecord>(query.getCount());
            while (query.moveToNext()) {
                final long alarmMax = query.getLong(alarmMaxIndex);
                final long dau = query.getLong(dauIndex);
                String amendment;
                if (query.isNull(amendmentIndex)) {
                    amendment = null;
                }
                else {
                    amendment = query.getString(amendmentIndex);
                }
                String authors;
                if (query.isNull(authorsIndex)) {
                    authors = null;
                }
                else {
                    authors = query.getString(authorsIndex);
                }
                Integer authorsProof;
                if (query.isNull(authorsProofIndex)) {
                    authorsProof = null;
                }
                else {
                    authorsProof = query.getInt(authorsProofIndex);
                }
                String avatar;
                if (query.isNull(avatarIndex)) {
                    avatar = null;
                }
                else {
                    avatar = query.getString(avatarIndex);
                }
                Long inputFile;
                if (query.isNull(inputFileIndex)) {
                    inputFile = null;
                }
                else {
                    inputFile = query.getLong(inputFileIndex);
                }
                final long items = query.getLong(itemsIndex);
                final long download = query.getLong(downloadIndex);
                final boolean enable = query.getInt(enableIndex) != 0;
                // Same null handling as the other columns, written as a null default that is
                // overwritten when the column has a value.
                String local = null;
                if (!query.isNull(localIndex)) {
                    local = query.getString(localIndex);
                }
                final boolean embed = query.getInt(embedIndex) != 0;
                String session;
                if (query.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = query.getString(sessionIndex);
                }
                list.add(new LookupRecord(alarmMax, dau, amendment, authors, authorsProof, avatar, inputFile, items, download, enable, local, embed, session));
            }
            return list;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List listFirstStamps(int limit) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE embed = ? ORDER BY download DESC LIMIT ?", 2);
        // The fixed 0 selects the rows not yet marked; callers cannot change this filter.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            final int amendmentIndex = CursorUtil.getColumnIndexOrThrow(query, "amendment");
            final int authorsIndex = CursorUtil.getColumnIndexOrThrow(query, "authors");
            final int authorsProofIndex = CursorUtil.getColumnIndexOrThrow(query, "authors_proof");
            final int avatarIndex = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            final int inputFileIndex = CursorUtil.getColumnIndexOrThrow(query, "inputfile");
            final int itemsIndex = CursorUtil.getColumnIndexOrThrow(query, "items");
            final int downloadIndex = CursorUtil.getColumnIndexOrThrow(query, "download");
            final int enableIndex = CursorUtil.getColumnIndexOrThrow(query, "enable");
            final int localIndex = CursorUtil.getColumnIndexOrThrow(query, "local");
            final int embedIndex = CursorUtil.getColumnIndexOrThrow(query, "embed");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            final ArrayList list = new ArrayList<LookupRecord>(query.getCount());
            while (query.moveToNext()) {
                final long alarmMax = query.getLong(alarmMaxIndex);
                final long dau = query.getLong(dauIndex);
                String amendment;
                if (query.isNull(amendmentIndex)) {
                    amendment = null;
                }
                else {
                    amendment = query.getString(amendmentIndex);
                }
                String authors;
                if (query.isNull(authorsIndex)) {
                    authors = null;
                }
                else {
                    authors = query.getString(authorsIndex);
                }
                Integer authorsProof;
                if (query.isNull(authorsProofIndex)) {
                    authorsProof = null;
                }
                else {
                    authorsProof = query.getInt(authorsProofIndex);
                }
                String avatar;
                if (query.isNull(avatarIndex)) {
                    avatar = null;
                }
                else {
                    avatar = query.getString(avatarIndex);
                }
                Long inputFile;
                if (query.isNull(inputFileIndex)) {
                    inputFile = null;
                }
                else {
                    inputFile = query.getLong(inputFileIndex);
                }
                final long items = query.getLong(itemsIndex);
                final long download = query.getLong(downloadIndex);
                final boolean enable = query.getInt(enableIndex) != 0;
                String local;
                if (query.isNull(localIndex)) {
                    local = null;
                }
                else {
                    local = query.getString(localIndex);
                }
                final boolean embed = query.getInt(embedIndex) != 0;
                String session;
                if (query.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = query.getString(sessionIndex);
                }
                list.add(new LookupRecord(alarmMax, dau, amendment, authors, authorsProof, avatar, inputFile, items, download, enable, local, embed, session));
            }
            return list;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final BaseRequest findByAlarmMax(final long id) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE app_alarm_max IN (?)", 1);
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        LookupRecord stamp = null;
        try {
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            final int amendmentIndex = CursorUtil.getColumnIndexOrThrow(query, "amendment");
            final int authorsIndex = CursorUtil.getColumnIndexOrThrow(query, "authors");
            final int authorsProofIndex = CursorUtil.getColumnIndexOrThrow(query, "authors_proof");
            final int avatarIndex = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            final int inputFileIndex = CursorUtil.getColumnIndexOrThrow(query, "inputfile");
            final int itemsIndex = CursorUtil.getColumnIndexOrThrow(query, "items");
            final int downloadIndex = CursorUtil.getColumnIndexOrThrow(query, "download");
            final int enableIndex = CursorUtil.getColumnIndexOrThrow(query, "enable");
            final int localIndex = CursorUtil.getColumnIndexOrThrow(query, "local");
            final int embedIndex = CursorUtil.getColumnIndexOrThrow(query, "embed");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            // moveToFirst returns false on an empty result, so stamp stays null and null is
            // returned.
            if (query.moveToFirst()) {
                final long alarmMax = query.getLong(alarmMaxIndex);
                final long dau = query.getLong(dauIndex);
                String amendment;
                if (query.isNull(amendmentIndex)) {
                    amendment = null;
                }
                else {
                    amendment = query.getString(amendmentIndex);
                }
                String authors;
                if (query.isNull(authorsIndex)) {
                    authors = null;
                }
                else {
                    authors = query.getString(authorsIndex);
                }
                Integer authorsProof;
                if (query.isNull(authorsProofIndex)) {
                    authorsProof = null;
                }
                else {
                    authorsProof = query.getInt(authorsProofIndex);
                }
                String avatar;
                if (query.isNull(avatarIndex)) {
                    avatar = null;
                }
                else {
                    avatar = query.getString(avatarIndex);
                }
                Long inputFile;
                if (query.isNull(inputFileIndex)) {
                    inputFile = null;
                }
                else {
                    inputFile = query.getLong(inputFileIndex);
                }
                final long items = query.getLong(itemsIndex);
                final long download = query.getLong(downloadIndex);
                final boolean enable = query.getInt(enableIndex) != 0;
                String local;
                if (query.isNull(localIndex)) {
                    local = null;
                }
                else {
                    local = query.getString(localIndex);
                }
                final boolean embed = query.getInt(embedIndex) != 0;
                String session;
                if (query.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = query.getString(sessionIndex);
                }
                stamp = new LookupRecord(alarmMax, dau, amendment, authors, authorsProof, avatar, inputFile, items, download, enable, local, embed, session);
            }
            return stamp;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int updateStamp(final BaseRequest baseRequest) {
        final LookupRecord record = (LookupRecord) baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Adding 0 leaves the adapter's value unchanged.
            final int updated = 0 + this.updateByAlarmMaxAdapter.handle(record);
            this.database.setTransactionSuccessful();
            return updated;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Object findPick(final long download, final String key) {
        this.database.beginTransaction();
        try {
            final LookupRecord stampByDau = this.findClosestByDau(download);
            this.database.setTransactionSuccessful();
            return stampByDau;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final LookupRecord findClosestByDau(final long target) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY ABS(download - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, target);
        database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            final int amendmentIndex = CursorUtil.getColumnIndexOrThrow(query, "amendment");
            final int authorsIndex = CursorUtil.getColumnIndexOrThrow(query, "authors");
            final int authorsProofIndex = CursorUtil.getColumnIndexOrThrow(query, "authors_proof");
            final int avatarIndex = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            final int inputFileIndex = CursorUtil.getColumnIndexOrThrow(query, "inputfile");
            final int itemsIndex = CursorUtil.getColumnIndexOrThrow(query, "items");
            final int downloadIndex = CursorUtil.getColumnIndexOrThrow(query, "download");
            final int enableIndex = CursorUtil.getColumnIndexOrThrow(query, "enable");
            final int localIndex = CursorUtil.getColumnIndexOrThrow(query, "local");
            final int embedIndex = CursorUtil.getColumnIndexOrThrow(query, "embed");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            LookupRecord stamp = null;
            if (query.moveToFirst()) {
                final long alarmMax = query.getLong(alarmMaxIndex);
                final long dau = query.getLong(dauIndex);
                String amendment;
                if (query.isNull(amendmentIndex)) {
                    amendment = null;
                }
                else {
                    amendment = query.getString(amendmentIndex);
                }
                String authors;
                if (query.isNull(authorsIndex)) {
                    authors = null;
                }
                else {
                    authors = query.getString(authorsIndex);
                }
                Integer authorsProof;
                if (query.isNull(authorsProofIndex)) {
                    authorsProof = null;
                }
                else {
                    authorsProof = query.getInt(authorsProofIndex);
                }
                String avatar;
                if (query.isNull(avatarIndex)) {
                    avatar = null;
                }
                else {
                    avatar = query.getString(avatarIndex);
                }
                Long inputFile;
                if (query.isNull(inputFileIndex)) {
                    inputFile = null;
                }
                else {
                    inputFile = query.getLong(inputFileIndex);
                }
                final long items = query.getLong(itemsIndex);
                final long download = query.getLong(downloadIndex);
                final boolean enable = query.getInt(enableIndex) != 0;
                String local;
                if (query.isNull(localIndex)) {
                    local = null;
                }
                else {
                    local = query.getString(localIndex);
                }
                final boolean embed = query.getInt(embedIndex) != 0;
                String session;
                if (query.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = query.getString(sessionIndex);
                }
                stamp = new LookupRecord(alarmMax, dau, amendment, authors, authorsProof, avatar, inputFile, items, download, enable, local, embed, session);
            }
            return stamp;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List findPicksForSession(final String key, final int limit) {
        this.database.beginTransaction();
        try {
            // Always reads a single row, whatever limit is passed in.
            final List stamps = this.listStamps(1);
            this.database.setTransactionSuccessful();
            return stamps;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int getPickCount(final long id) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.deleteEmbedBeforeDauQuery.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            final int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        }
        finally {
            this.database.endTransaction();
            // Released in finally so the shared statement goes back even when execution throws.
            this.deleteEmbedBeforeDauQuery.release(acquire);
        }
    }

    @Override
    public final long insertStamp(final BaseRequest baseRequest) {
        final LookupRecord lookupRecord = (LookupRecord)baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long id = this.insertIgnoreAdapter.insertAndReturnId(lookupRecord);
            this.database.setTransactionSuccessful();
            return id;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long upsertStamp(final BaseRequest baseRequest) {
        final LookupRecord lookupRecord = (LookupRecord)baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long id = this.insertReplaceAdapter.insertAndReturnId(lookupRecord);
            this.database.setTransactionSuccessful();
            return id;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List upsertStamps(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List ids = this.insertReplaceAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        }
        finally {
            this.database.endTransaction();
        }
    }
}
