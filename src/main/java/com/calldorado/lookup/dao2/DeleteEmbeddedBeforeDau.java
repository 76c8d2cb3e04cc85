/*
 * Deletes only the emendate rows flagged embed = 1 whose app_dau is below the single bound value,
 * as a reusable Room shared statement.
 */
package com.calldorado.lookup.dao2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEmbeddedBeforeDau extends SharedSQLiteStatement {
    public DeleteEmbeddedBeforeDau(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM emendate WHERE embed = 1 AND app_dau < ?";
    }
}
