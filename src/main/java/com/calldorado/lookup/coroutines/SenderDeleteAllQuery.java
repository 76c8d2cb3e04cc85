/*
 * Shared Room statement with no arguments that deletes every row of the original_sender table.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SenderDeleteAllQuery extends SharedSQLiteStatement
{


    public SenderDeleteAllQuery(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM original_sender";
    }
}
