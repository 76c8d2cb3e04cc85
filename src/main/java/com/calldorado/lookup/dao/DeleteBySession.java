package com.calldorado.lookup.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBySession extends SharedSQLiteStatement {
    public DeleteBySession(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_actions WHERE app_session = ?";
    }
}
