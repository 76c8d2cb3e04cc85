/*
 * Holds one shared slot for an EventsDBHolder and a Room migration that takes the events schema
 * from version 3 to 4.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.calldorado.doralytics.sdk.database.event.EventsDBHolder;

public enum EventsDatabaseHolder {
    INSTANCE;

    public EventsDBHolder eventsDbHolder;
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public final void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            // SQLite adds config_version as a nullable TEXT column, so rows that already exist
            // read NULL there.
            supportSQLiteDatabase.execSQL("ALTER TABLE dora_events  ADD COLUMN config_version TEXT");
        }
    };
}
