/*
 * Holds the shared Room statement that empties the whole types table; Room compiles the SQL once
 * and reuses it on later calls.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllTypes extends SharedSQLiteStatement {
    public DeleteAllTypes(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM types";
    }
}
