/*
 * Room shared statement deleting only embedded frame rows, stored with embed 1, whose app_dau is
 * below the bound value; all other rows stay.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FrameDeleteEmbedQuery extends SharedSQLiteStatement {
    public FrameDeleteEmbedQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE embed = 1 AND app_dau < ?";
    }
}
