/*
 * Gives Room a shared statement that deletes internal rows by app_dau; the IN list holds one
 * placeholder, so it matches exactly one bound value.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByDauInStatement extends SharedSQLiteStatement {
    public DeleteByDauInStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_dau IN (?)";
    }
}
