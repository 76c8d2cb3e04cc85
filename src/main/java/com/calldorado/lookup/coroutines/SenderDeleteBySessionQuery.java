/*
 * Shared Room statement that deletes every original_sender row whose app_session equals the single
 * bound argument.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SenderDeleteBySessionQuery extends SharedSQLiteStatement
{


    public SenderDeleteBySessionQuery(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM original_sender WHERE app_session = ?";
    }
}
