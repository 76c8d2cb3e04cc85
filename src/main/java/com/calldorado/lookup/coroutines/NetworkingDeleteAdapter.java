/*
 * Removes rows from the networking table whose app_alarm_max equals the entity's alarmMax. Room
 * builds the statement from createQuery and calls bind for each entity before running it, filling
 * the single placeholder.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.state.base.Networking;

public final class NetworkingDeleteAdapter extends EntityDeletionOrUpdateAdapter
{


    public NetworkingDeleteAdapter(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // alarmMax is bound as it is here, with no nullif mapping of 0 as in the insert adapters.
        return "DELETE FROM `networking` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportsqlitestatement, Object obj)
    {
        // Unchecked cast: a non-Networking argument throws ClassCastException. Rows match on
        // app_alarm_max only.
        supportsqlitestatement.bindLong(1, ((Networking)obj).alarmMax);
    }
}
