/*
 * Reusable Room statement deleting settings rows whose app_dau is below the one bound value; rows
 * with a NULL app_dau never match.
 */
package com.calldorado.lookup.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBeforeDauQuery extends SharedSQLiteStatement {
    public DeleteBeforeDauQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM settings WHERE app_dau < ?";
    }
}
