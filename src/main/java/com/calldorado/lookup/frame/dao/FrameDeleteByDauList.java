package com.calldorado.lookup.frame.dao;

import androidx.room.e0;
import androidx.room.m0;

public final class FrameDeleteByDauList extends m0 {
    public FrameDeleteByDauList(e0 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String d() {
        // A single placeholder, so one call matches exactly one app_dau value.
        return "DELETE FROM frame WHERE app_dau IN (?)";
    }
}
