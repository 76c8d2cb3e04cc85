/*
 * Supplies a shared DELETE that removes networking rows whose app_session equals the one bound
 * string; binding NULL matches no row.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNetworkingBySessionQuery extends SharedSQLiteStatement {
    public DeleteNetworkingBySessionQuery(final RoomDatabase database) {
        super(database);
    }
    
    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_session = ?";
    }
}
