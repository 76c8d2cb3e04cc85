/*
 * Reusable Room statement deleting settings rows that have embed equal to 1 and an app_dau below
 * the bound value; every other row stays.
 */
package com.calldorado.lookup.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEmbedBeforeDauQuery extends SharedSQLiteStatement {
    public DeleteEmbedBeforeDauQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM settings WHERE embed = 1 AND app_dau < ?";
    }
}
