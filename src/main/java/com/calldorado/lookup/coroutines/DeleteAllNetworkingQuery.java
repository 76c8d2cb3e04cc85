/*
 * Supplies Room with a shared, reusable statement that deletes every row of the networking table;
 * it binds no arguments.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllNetworkingQuery extends SharedSQLiteStatement {
    public DeleteAllNetworkingQuery(final RoomDatabase database) {
        super(database);
    }
    
    @Override
    public final String createQuery() {
        return "DELETE FROM networking";
    }
}
