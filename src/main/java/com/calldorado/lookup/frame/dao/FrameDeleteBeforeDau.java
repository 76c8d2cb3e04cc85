package com.calldorado.lookup.frame.dao;

import androidx.room.e0;
import androidx.room.m0;

public final class FrameDeleteBeforeDau extends m0 {
    public FrameDeleteBeforeDau(e0 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String d() {
        // Strictly less than, so rows equal to the bound value are kept.
        return "DELETE FROM frame WHERE app_dau < ?";
    }
}
