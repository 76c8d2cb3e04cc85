/*
 * Room shared statement deleting frame rows whose app_dau is below the bound value: with 100
 * bound, app_dau 99 goes and 100 stays.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FrameDeleteBeforeDau extends SharedSQLiteStatement {
    public FrameDeleteBeforeDau(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_dau < ?";
    }
}
