/*
 * Gives Room a shared statement that deletes internal rows whose app_dau is below the one bound
 * value, so rows with an equal value are kept.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBeforeDauStatement extends SharedSQLiteStatement {
    public DeleteBeforeDauStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_dau < ?";
    }
}
