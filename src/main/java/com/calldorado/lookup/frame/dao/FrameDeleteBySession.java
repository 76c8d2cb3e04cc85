package com.calldorado.lookup.frame.dao;

import androidx.room.e0;
import androidx.room.m0;

public final class FrameDeleteBySession extends m0 {
    public FrameDeleteBySession(e0 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String d() {
        // Matches app_session exactly; NULL sessions are never matched by =.
        return "DELETE FROM frame WHERE app_session = ?";
    }
}
