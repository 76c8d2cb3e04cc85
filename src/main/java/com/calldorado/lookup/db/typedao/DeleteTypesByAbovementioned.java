/*
 * Reusable Room statement that deletes types rows whose abovementioned value is below the one
 * bound argument.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTypesByAbovementioned extends SharedSQLiteStatement {
    public DeleteTypesByAbovementioned(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // The comparison is strict, so a row whose abovementioned equals the bound is kept.
        return "DELETE FROM types WHERE abovementioned < ?";
    }
}
