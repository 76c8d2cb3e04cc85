/*
 * Gives Room the one-table schema and DAO for NewsDatabase, in the same pattern as
 * CDODatabase_Impl. The CREATE statement builds the news table on first creation, and TABLES
 * drives dropping, clearing and change tracking. newsDao is built on its first call and reused.
 * Schema validation is off, so the column layout lives in the create statement and the DAO's SQL.
 */
package com.calldorado.sdk.localDB;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.sdk.localDB.dao.news.NewsDao;
import com.calldorado.sdk.localDB.dao.news.NewsDao_Impl;

import java.util.HashMap;

/**
 * Room implementation of NewsDatabase (Room finds it by the _Impl name): the news table and its DAO.
 */
public final class NewsDatabase_Impl extends NewsDatabase {
  private static final String[] TABLES = {"news"};

  /**
   * Every column except id and sort_order accepts NULL, so stored rows may hold NULL in any text
   * field. sort_order is NOT NULL with no default, so each insert has to supply it.
   */
  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `news` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topic_name_english` TEXT, `topic_id` TEXT, `topic_name_locale` TEXT, `headline_id` TEXT, `country` TEXT, `locale` TEXT, `published_timestamp` TEXT, `title` TEXT, `description` TEXT, `content` TEXT, `image_url` TEXT, `provider_headline_url` TEXT, `source_name` TEXT, `source_headline_url` TEXT, `sort_order` INTEGER NOT NULL)"
  };

  private volatile NewsDao newsDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Room compares this identity string with the one stored when the file was made, so changing
    // it stops older files from opening.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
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
        // Starts change tracking, so LiveData over the news table re-queries after writes.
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
        // Every schema passes, so a mismatch between the file and the create statement surfaces
        // only when a query reads a missing column.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "news_database_1", "news_database_1");
    final SupportSQLiteOpenHelper.Configuration helperConfig =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    return config.sqliteOpenHelperFactory.create(helperConfig);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // The main thread is rejected. The DELETE runs in a transaction that rolls back if it throws.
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
  public NewsDao newsDao() {
    if (newsDao == null) newsDao = new NewsDao_Impl(this);
    return newsDao;
  }
}
