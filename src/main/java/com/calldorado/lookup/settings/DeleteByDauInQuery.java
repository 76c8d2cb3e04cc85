/*
 * Reusable Room statement deleting settings rows by app_dau; with one placeholder inside IN, it
 * matches only rows equal to that single value.
 */
package com.calldorado.lookup.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByDauInQuery extends SharedSQLiteStatement {
    public DeleteByDauInQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM settings WHERE app_dau IN (?)";
    }
}
