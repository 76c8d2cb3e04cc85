/*
 * Room shared statement that deletes every frame row; Room compiles it once and reuses it between
 * acquire and release.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FrameDeleteAll extends SharedSQLiteStatement {
    public FrameDeleteAll(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame";
    }
}
