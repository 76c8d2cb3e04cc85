package com.calldorado.lookup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEmbedBeforeDau extends SharedSQLiteStatement {
    public DeleteEmbedBeforeDau(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_actions WHERE embed = 1 AND app_dau < ?";
    }
}
