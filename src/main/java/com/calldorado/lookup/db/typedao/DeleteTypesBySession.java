/*
 * Reusable Room statement that deletes every types row whose app_session equals the bound value,
 * however many rows share it.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTypesBySession extends SharedSQLiteStatement {
    public DeleteTypesBySession(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM types WHERE app_session = ?";
    }
}
