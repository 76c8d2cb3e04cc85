package com.calldorado.lookup.provider.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.lookup.db.TableDropCallback;

import kotlin.collections.SetsKt;

/**
 * Every helper from the delegate factory is built from a rebuilt configuration, never from the one
 * passed in.
 */
public final class DatabaseCreateWrapper implements SupportSQLiteOpenHelper.Factory {
   public final SupportSQLiteOpenHelper.Factory delegate;

   public DatabaseCreateWrapper(SupportSQLiteOpenHelper.Factory delegate) {
      this.delegate = delegate;
   }

   @Override
   public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
      // Rebuilds the configuration with the original callback wrapped together with the known table names.
      SupportSQLiteOpenHelper.Configuration wrapped = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).noBackupDirectory(configuration.useNoBackupDirectory).callback(new TableDropCallback(SetsKt.setOf(new String[]{"types", "comment", "caller", "settings", "daily_picks", "internal", "frame", "multimedia", "networking", "recent_actions", "original_sender", "receive_stamp", "emendate", "mms_report", "photo_meta", "poster"}), configuration.callback)).build();
      return this.delegate.create(wrapped);
   }
}
