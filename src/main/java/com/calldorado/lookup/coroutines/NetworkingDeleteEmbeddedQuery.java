/*
 * Reusable Room statement that removes networking rows where embed is 1 and app_dau is below the
 * single bound argument.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NetworkingDeleteEmbeddedQuery extends SharedSQLiteStatement
{


    public NetworkingDeleteEmbeddedQuery(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM networking WHERE embed = 1 AND app_dau < ?";
    }
}
