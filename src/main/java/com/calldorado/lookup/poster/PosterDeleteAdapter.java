/*
 * Deletes the poster row whose app_alarm_max equals the snapshot's id.
 */
package com.calldorado.lookup.poster;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.config.snapshot.ConfigSnapshot;

public final class PosterDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public PosterDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `poster` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The cast fails for any object that is not a ConfigSnapshot, before anything is bound.
        statement.bindLong(1, ((ConfigSnapshot) obj).id);
    }
}
