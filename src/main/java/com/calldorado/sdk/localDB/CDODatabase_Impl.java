/*
 * Gives Room the schema and DAOs for CDODatabase. The CREATE list builds every table when the file
 * is first made, and TABLES names them for dropping, clearing and change tracking. Each accessor
 * builds its DAO on first call and then reuses it. Opening the file starts the invalidation
 * tracker, and the DAOs' LiveData queries in RoomDaoSupport rely on it to re-run after writes.
 * Schema validation is switched off, so the create statements and the DAO SQL are where the column
 * layout lives, and they must agree.
 */
package com.calldorado.sdk.localDB;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.sdk.localDB.dao.BlacklistDaoImpl;
import com.calldorado.sdk.localDB.dao.BlockProfileDao;
import com.calldorado.sdk.localDB.dao.BlockProfileDao_Impl;
import com.calldorado.sdk.localDB.dao.ContactDao;
import com.calldorado.sdk.localDB.dao.ContactDao_Impl;
import com.calldorado.sdk.localDB.dao.LiveEntryDao;
import com.calldorado.sdk.localDB.dao.LiveEntryDao_Impl;
import com.calldorado.sdk.localDB.dao.NumberDao;
import com.calldorado.sdk.localDB.dao.NumberStartingWithDaoImpl;
import com.calldorado.sdk.localDB.dao.PrefixDao;
import com.calldorado.sdk.localDB.dao.PrefixDaoImpl;
import com.calldorado.sdk.localDB.dao.PrefixNumberDao;
import com.calldorado.sdk.localDB.dao.TimedEntryDao;
import com.calldorado.sdk.localDB.dao.TimedEntryDao_Impl;
import com.calldorado.sdk.localDB.dao.TimestampedDao;
import com.calldorado.sdk.localDB.dao.TimestampedDao_Impl;

import java.util.HashMap;

/**
 * Room implementation of CDODatabase (Room finds it by the _Impl name): the schema of every
 * table and one instance of each DAO.
 */
public final class CDODatabase_Impl extends CDODatabase {
  /**
   * Table names in creation order. dropAllTables, clearAllTables and the invalidation tracker all
   * walk this list, so a table added to CREATE but not here is never dropped, cleared or observed.
   */
  private static final String[] TABLES = {"contact", "lastcallmodel", "incompletecallhistorymodel",
      "callreminders", "blocking_blacklist", "blocking_number_starting_with", "blocking_prefix",
      "blockingwhitelist"};

  /**
   * One statement per table, each IF NOT EXISTS, so running them over existing tables does
   * nothing. Columns such as isSpam or isIncoming are INTEGER because RoomDaoSupport binds
   * booleans as 1 or 0.
   */
  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `contact` (`number` TEXT NOT NULL, `contactId` INTEGER NOT NULL, `name` TEXT NOT NULL, `formattedNumber` TEXT NOT NULL, `uri` TEXT NOT NULL, `isSpam` INTEGER NOT NULL, PRIMARY KEY(`number`))",
      "CREATE TABLE IF NOT EXISTS `lastcallmodel` (`callId` TEXT NOT NULL, `callStarted` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isIncoming` INTEGER NOT NULL, `isSearching` INTEGER NOT NULL, `isCompletedCall` INTEGER NOT NULL, `callEnded` INTEGER NOT NULL, `isRinging` INTEGER NOT NULL, `contact` TEXT NOT NULL, PRIMARY KEY(`callId`))",
      "CREATE TABLE IF NOT EXISTS `incompletecallhistorymodel` (`number` TEXT NOT NULL, `formattedNumber` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `numberOfCalls` INTEGER NOT NULL, `name` TEXT NOT NULL, `callType` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`number`))",
      "CREATE TABLE IF NOT EXISTS `callreminders` (`timeStamp` INTEGER NOT NULL, `text` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`timeStamp`))",
      "CREATE TABLE IF NOT EXISTS `blocking_blacklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `block_prefix` TEXT, `block_phoneno` TEXT, `contact_name` TEXT)",
      "CREATE TABLE IF NOT EXISTS `blocking_number_starting_with` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `block_number_starting_with` TEXT)",
      "CREATE TABLE IF NOT EXISTS `blocking_prefix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `block_prefix` TEXT)",
      "CREATE TABLE IF NOT EXISTS `blockingwhitelist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prefix` TEXT, `number` TEXT, `blockProfileType` INTEGER, `contactName` TEXT)"
  };

  /**
   * Filled lazily by the accessors below. They are volatile so that a DAO reference written on one
   * thread is seen by others.
   */
  private volatile ContactDao contactDao;
  private volatile LiveEntryDao liveEntryDao;
  private volatile TimestampedDao timestampedDao;
  private volatile TimedEntryDao timedEntryDao;
  private volatile PrefixNumberDao prefixNumberDao;
  private volatile BlockProfileDao blockProfileDao;
  private volatile PrefixDao prefixDao;
  private volatile NumberDao numberDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Room records the identity string in its master table when the file is created and compares
    // it on every later open, so changing it stops files made with the old value from opening.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Runs when the file is first created, and again after dropAllTables when Room rebuilds
        // it.
        for (String sql : CREATE) {
          db.execSQL(sql);
        }
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Starts change tracking on this connection; without it, the LiveData from observeFirst
        // would never re-query after a write.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @NonNull
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // Reports every schema as valid. A missing or renamed column therefore surfaces as an
        // exception from getColumnIndexOrThrow when a DAO reads it.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cdo_ui_database_1", "cdo_ui_database_1");
    final SupportSQLiteOpenHelper.Configuration helperConfig =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    return config.sqliteOpenHelperFactory.create(helperConfig);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, and every name in TABLES is watched.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, then empties every table inside one transaction. If any DELETE
    // throws, endTransaction runs without the success mark and all the deletions roll back.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ContactDao contactDao() {
    // Built on first call and reused; the same pattern serves every accessor below.
    if (contactDao == null) contactDao = new ContactDao_Impl(this);
    return contactDao;
  }

  @Override
  public LiveEntryDao liveEntryDao() {
    if (liveEntryDao == null) liveEntryDao = new LiveEntryDao_Impl(this);
    return liveEntryDao;
  }

  @Override
  public TimestampedDao timestampedDao() {
    if (timestampedDao == null) timestampedDao = new TimestampedDao_Impl(this);
    return timestampedDao;
  }

  @Override
  public TimedEntryDao timedEntryDao() {
    if (timedEntryDao == null) timedEntryDao = new TimedEntryDao_Impl(this);
    return timedEntryDao;
  }

  @Override
  public PrefixNumberDao prefixNumberDao() {
    if (prefixNumberDao == null) prefixNumberDao = new BlacklistDaoImpl(this);
    return prefixNumberDao;
  }

  @Override
  public BlockProfileDao blockProfileDao() {
    if (blockProfileDao == null) blockProfileDao = new BlockProfileDao_Impl(this);
    return blockProfileDao;
  }

  @Override
  public PrefixDao prefixDao() {
    if (prefixDao == null) prefixDao = new PrefixDaoImpl(this);
    return prefixDao;
  }

  @Override
  public NumberDao numberDao() {
    if (numberDao == null) numberDao = new NumberStartingWithDaoImpl(this);
    return numberDao;
  }
}
