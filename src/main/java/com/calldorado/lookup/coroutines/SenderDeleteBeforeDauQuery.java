/*
 * Shared Room statement that deletes original_sender rows whose app_dau is strictly less than the
 * single bound value.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SenderDeleteBeforeDauQuery extends SharedSQLiteStatement
{


    public SenderDeleteBeforeDauQuery(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM original_sender WHERE app_dau < ?";
    }
}
