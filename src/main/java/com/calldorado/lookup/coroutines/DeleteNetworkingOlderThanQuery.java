/*
 * Supplies a shared DELETE for networking rows with app_dau strictly below the bound value:
 * binding 100 removes 99 but keeps 100.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNetworkingOlderThanQuery extends SharedSQLiteStatement {
    public DeleteNetworkingOlderThanQuery(final RoomDatabase database) {
        super(database);
    }
    
    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_dau < ?";
    }
}
