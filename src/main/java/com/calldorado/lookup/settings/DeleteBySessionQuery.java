/*
 * Reusable Room statement deleting settings rows whose app_session equals the one bound value;
 * binding NULL removes nothing, because = NULL never holds.
 */
package com.calldorado.lookup.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBySessionQuery extends SharedSQLiteStatement {
    public DeleteBySessionQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM settings WHERE app_session = ?";
    }
}
