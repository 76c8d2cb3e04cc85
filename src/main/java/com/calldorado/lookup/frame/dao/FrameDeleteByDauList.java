/*
 * Room shared statement deleting frame rows by app_dau; the IN list has a single placeholder, so
 * it matches exactly one bound value.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FrameDeleteByDauList extends SharedSQLiteStatement {
    public FrameDeleteByDauList(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_dau IN (?)";
    }
}
