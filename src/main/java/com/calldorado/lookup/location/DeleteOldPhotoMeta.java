/*
 * Reusable Room statement that removes photo_meta rows whose app_dau is strictly below the bound
 * value; rows equal to it stay.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOldPhotoMeta extends SharedSQLiteStatement {
    public DeleteOldPhotoMeta(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM photo_meta WHERE app_dau < ?";
    }
}
