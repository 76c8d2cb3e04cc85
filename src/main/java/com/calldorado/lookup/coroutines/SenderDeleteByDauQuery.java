/*
 * Shared Room statement that deletes original_sender rows by app_dau. IN (?) holds one
 * placeholder, so each call matches a single value.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SenderDeleteByDauQuery extends SharedSQLiteStatement
{


    public SenderDeleteByDauQuery(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM original_sender WHERE app_dau IN (?)";
    }
}
