package com.calldorado.lookup.frame.dao;

import androidx.room.e0;
import androidx.room.m0;

public final class FrameDeleteAll extends m0 {
    public FrameDeleteAll(e0 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String d() {
        // No WHERE clause, so every row in frame is removed.
        return "DELETE FROM frame";
    }
}
