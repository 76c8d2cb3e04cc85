/*
 * Supplies a shared DELETE for networking rows by app_dau; IN with one placeholder takes a single
 * value, so it acts as plain equality.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNetworkingByDauInQuery extends SharedSQLiteStatement {
    public DeleteNetworkingByDauInQuery(final RoomDatabase database) {
        super(database);
    }
    
    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_dau IN (?)";
    }
}
