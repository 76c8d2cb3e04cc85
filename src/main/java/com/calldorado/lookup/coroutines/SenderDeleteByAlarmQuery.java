/*
 * Shared Room statement that deletes original_sender rows whose app_alarm_max equals the bound
 * value. A value that matches nothing deletes no rows.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SenderDeleteByAlarmQuery extends SharedSQLiteStatement
{


    public SenderDeleteByAlarmQuery(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM original_sender WHERE app_alarm_max = ?";
    }
}
