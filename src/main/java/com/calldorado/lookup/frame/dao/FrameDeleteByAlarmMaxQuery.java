package com.calldorado.lookup.frame.dao;

import androidx.room.e0;
import androidx.room.m0;

public final class FrameDeleteByAlarmMaxQuery extends m0 {
    public FrameDeleteByAlarmMaxQuery(e0 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String d() {
        // Removes every row whose app_alarm_max equals the bound value.
        return "DELETE FROM frame WHERE app_alarm_max = ?";
    }
}
