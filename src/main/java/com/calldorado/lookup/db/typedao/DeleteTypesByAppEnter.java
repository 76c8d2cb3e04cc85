/*
 * Reusable Room statement that deletes types rows by their app_enter value.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTypesByAppEnter extends SharedSQLiteStatement {
    public DeleteTypesByAppEnter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // The single placeholder takes one value, so the IN list matches only rows equal to that
        // value.
        return "DELETE FROM types WHERE app_enter IN (?)";
    }
}
