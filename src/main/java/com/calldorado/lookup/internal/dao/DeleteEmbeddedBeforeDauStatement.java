/*
 * Gives Room a shared statement that deletes internal rows with embed set to 1, the form the
 * adapters store for true, and app_dau below the bound value.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEmbeddedBeforeDauStatement extends SharedSQLiteStatement {
    public DeleteEmbeddedBeforeDauStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM internal WHERE embed = 1 AND app_dau < ?";
    }
}
