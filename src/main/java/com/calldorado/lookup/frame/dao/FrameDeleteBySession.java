/*
 * Room shared statement deleting frame rows whose app_session equals the bound text; a row with a
 * NULL session never matches, since NULL = ? is not true.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FrameDeleteBySession extends SharedSQLiteStatement {
    public FrameDeleteBySession(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_session = ?";
    }
}
