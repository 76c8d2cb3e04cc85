/*
 * Shared Room statement that deletes every row of the caller table; it has no placeholders to
 * bind.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallerDeleteAllQuery extends SharedSQLiteStatement {
    public CallerDeleteAllQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM caller";
    }
}
