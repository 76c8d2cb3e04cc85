/*
 * Shared Room statement that deletes the photo_meta rows whose app_alarm_max equals the value
 * bound to its single placeholder.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PhotoMetaDeleteByAlarmQuery extends SharedSQLiteStatement {
    public PhotoMetaDeleteByAlarmQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM photo_meta WHERE app_alarm_max = ?";
    }
}
