/*
 * Implements a Room database holding one table of phone numbers, keyed by number, each with an
 * integer added date. createOpenHelper sets up a delegate that creates, drops, opens and validates
 * that table. Room calls these methods as the file is created, migrated or opened, and each one
 * forwards to any registered callbacks. The invalidation tracker watches the same table, and
 * clearAllTables empties it inside a transaction and then reclaims file space.
 */
package callid.name.announcer.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BlockingRoomDatabase_Impl extends BlockingRoomDatabase {
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto migrations are declared, so the list is empty whatever specs are passed in.
        return Arrays.asList();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 is the schema version this delegate builds. Of the two strings after the
        // delegate, the first is the identity hash that is also written into room_master_table
        // below.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
        // phone_number is both NOT NULL and the primary key, so inserting a number already present
        // conflicts instead of adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BlockingModel` (`phone_number` TEXT NOT NULL, `added_date` INTEGER NOT NULL, PRIMARY KEY(`phone_number`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to the open helper, so a later open can
        // tell whether the stored schema is the one this code expects.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'adaad4c3941161d936786fd60e12d92b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `BlockingModel`");
                // mCallbacks is null when no callbacks were registered, so each loop is guarded.
                // The size is read once before iterating.
                if (BlockingRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = BlockingRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        BlockingRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (BlockingRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = BlockingRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        BlockingRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database handle is stored and the invalidation tracker set up before any
                // callback runs, so callbacks see an initialised database.
                BlockingRoomDatabase_Impl.this.mDatabase = db;
                BlockingRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (BlockingRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = BlockingRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        BlockingRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text search sync triggers before a migration starts.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsBlockingModel = new HashMap<String, TableInfo.Column>(2);
                // The arguments are name, type, not-null, primary key position, default value and
                // origin. phone_number is at key position 1, while 0 for added_date marks it as
                // outside the key.
                _columnsBlockingModel.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 1, null, 1));
                _columnsBlockingModel.put("added_date", new TableInfo.Column("added_date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBlockingModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBlockingModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBlockingModel = new TableInfo("BlockingModel", _columnsBlockingModel, _foreignKeysBlockingModel, _indicesBlockingModel);
                // Reads the table as it exists on disk. If any column, foreign key or index
                // differs from the expected description, validation fails with both descriptions
                // in the message, and Room stops the open with an error.
                final TableInfo _existingBlockingModel = TableInfo.read(db, "BlockingModel");
                if (!_infoBlockingModel.equals(_existingBlockingModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "BlockingModel(callid.name.announcer.db.BlockingModel).\n"
                            + " Expected:\n" + _infoBlockingModel + "\n"
                            + " Found:\n" + _existingBlockingModel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "adaad4c3941161d936786fd60e12d92b", "2ab3e9215e745394d3d0570b0a4f7433");
        // Builds the helper with the configured database name and this callback, then creates it
        // through the factory taken from the configuration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and only BlockingModel is
        // observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BlockingModel");
    }

    @Override
    public void clearAllTables() {
        // The delete runs synchronously, so this method must not be called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BlockingModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps sit in the finally block, so the checkpoint and vacuum run even if the
            // delete throws. The checkpoint flushes the write-ahead log first. VACUUM is skipped
            // while an enclosing transaction is still open, because SQLite cannot vacuum inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers an empty converter list under DbMarker, so Room needs no converter instances
        // for it.
        _typeConvertersMap.put(DbMarker.class, EmptyTypeConverters.getConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, which matches the empty migration list above.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }
}
