/*
 * Deletes from original_sender the row whose app_alarm_max equals the record's getTimeoutMillis().
 * Room builds the statement once from createQuery and calls bind for each record, filling the one
 * placeholder.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.SimpleCacheRecord;

public final class SenderDeleteAdapter extends EntityDeletionOrUpdateAdapter
{


    public SenderDeleteAdapter(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM `original_sender` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportsqlitestatement, Object obj)
    {
        // Unchecked cast, so any object that is not a SimpleCacheRecord throws ClassCastException.
        obj = (SimpleCacheRecord)obj;
        supportsqlitestatement.bindLong(1, ((SimpleCacheRecord) (obj)).getTimeoutMillis());
    }
}
