/*
 * Room database implementation that owns sixteen tables and hands out one lazily built DAO object
 * per table group, each DAO constructed with this database instance. Opening goes through
 * createOpenHelper, which wraps ReminderDbOpenCallback in a RoomOpenHelper and lets the configured
 * factory build the SQLite helper. createInvalidationTracker and clearAllTables name the same
 * sixteen tables, so a table added to one list must be added to the other. The public static
 * helpers expose protected RoomDatabase state, the callback list, mDatabase and tracker setup, to
 * code outside this class.
 */
package com.calldorado.lookup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.lookup.coroutines.NetworkingDao;
import com.calldorado.lookup.coroutines.SenderDaoImpl;
import com.calldorado.lookup.frame.dao.FrameDaoImpl;
import com.calldorado.lookup.dailypicks.DailyPickDaoImpl;
import com.calldorado.lookup.dao.RecentActionDao;
import com.calldorado.lookup.internal.dao.InternalDao;
import com.calldorado.lookup.db.report.MmsReportDao;
import com.calldorado.lookup.dao2.EmendateDao;
import com.calldorado.lookup.multimedia.MultimediaDao;
import com.calldorado.lookup.db.typedao.TypeRoomDao;
import com.calldorado.lookup.fetch2.ReceiveStampDaoImpl;
import com.calldorado.lookup.location.CallerDaoImpl;
import com.calldorado.lookup.location.PhotoMetaDaoImpl;
import com.calldorado.lookup.poster.PosterDao;
import com.calldorado.lookup.comment.dao.CommentDaoImpl;
import com.calldorado.lookup.settings.SettingsDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReminderDb_Impl extends ReminderDb {
  /**
   * Each DAO field is written once inside synchronized(this) and read without the lock by its
   * getter; volatile makes the unlocked read see a fully constructed object rather than a stale
   * null or a half-built one.
   */
  public volatile CallerDaoImpl callerDao;

  public volatile SettingsDaoImpl settingsDao;

  public volatile DailyPickDaoImpl dailyPickDao;

  public volatile InternalDao internalDao;

  public volatile FrameDaoImpl frameDao;

  public volatile MultimediaDao multimediaDao;

  public volatile NetworkingDao networkingDao;

  public volatile RecentActionDao recentActionDao;

  public volatile SenderDaoImpl senderDao;

  public volatile ReceiveStampDaoImpl receiveStampDao;

  public volatile EmendateDao emendateDao;

  public volatile MmsReportDao mmsReportDao;

  public volatile PhotoMetaDaoImpl photoMetaDao;

  public volatile PosterDao posterDao;

  public volatile TypeRoomDao typeDao;

  public volatile CommentDaoImpl commentDao;

  // Static accessors to protected RoomDatabase state.
  public static List getDropCallbacks(ReminderDb_Impl impl) {
    // Every callback getter, whatever its suffix, returns the same mCallbacks list object, so
    // changes made through one are seen through all of them.
    return impl.mCallbacks;
  }

  public static List getDropCallbacksForSize(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getDropCallbacksForItems(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbacks(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbacksForSize(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbacksForItems(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Replaces the database handle RoomDatabase uses and returns the argument unchanged so a caller
   * can assign and use it in one expression.
   */
  public static SupportSQLiteDatabase setDatabase(ReminderDb_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    return database;
  }

  public static List getOpenCallbacks(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbacksForSize(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbacksForItems(ReminderDb_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Forwards to the protected internalInitInvalidationTracker so the tracker can be set up against
   * an open database from outside this class.
   */
  public static void initInvalidationTracker(ReminderDb_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public final void clearAllTables() {
    // Room throws here when called on the main thread, because the deletes, checkpoint and VACUUM
    // below block on disk work.
    assertNotMainThread();
    SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // All sixteen deletes run in one transaction; an exception before setTransactionSuccessful
      // rolls every table back, so no table is left half cleared.
      beginTransaction();
      _db.execSQL("DELETE FROM `types`");
      _db.execSQL("DELETE FROM `comment`");
      _db.execSQL("DELETE FROM `caller`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `daily_picks`");
      _db.execSQL("DELETE FROM `internal`");
      _db.execSQL("DELETE FROM `frame`");
      _db.execSQL("DELETE FROM `multimedia`");
      _db.execSQL("DELETE FROM `networking`");
      _db.execSQL("DELETE FROM `recent_actions`");
      _db.execSQL("DELETE FROM `original_sender`");
      _db.execSQL("DELETE FROM `receive_stamp`");
      _db.execSQL("DELETE FROM `emendate`");
      _db.execSQL("DELETE FROM `mms_report`");
      _db.execSQL("DELETE FROM `photo_meta`");
      _db.execSQL("DELETE FROM `poster`");
      setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure, so the transaction is never left open; the
      // checkpoint and VACUUM that follow also run on the failure path.
      endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database file, so the VACUUM
      // below works on the cleared data; the returned cursor is closed at once because only the
      // side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller already held an outer
      // transaction, endTransaction above only closed the nested one, inTransaction stays true,
      // and the file is not compacted.
      if (!_db.inTransaction())
        _db.execSQL("VACUUM");
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty with capacity zero because the tracker is given no shadow tables and no
    // views, only the plain tables listed below.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for changes to these sixteen tables; a table missing here would
    // change without invalidating any query that reads it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] { "types", "comment", "caller", "settings", "daily_picks", "internal", "frame", "multimedia", "networking", "recent_actions", "original_sender", "receive_stamp", "emendate", "mms_report", "photo_meta", "poster" });
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // ReminderDbOpenCallback is given this instance, and RoomOpenHelper receives the two hash
    // strings unchanged alongside it.
    RoomOpenHelper _openCallback = new RoomOpenHelper(config, new ReminderDbOpenCallback(this), "00c73c1e618dfe78b26154921bd94ec9", "bcdfc7b5d05128f177d1a9e21be4a5ed");
    SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the DatabaseConfiguration, so the concrete SQLite helper depends on
    // how the builder was configured rather than on this class.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final MultimediaDao getHistoryDao() {
    // Double-checked lazy creation: the unlocked read is the fast path once the DAO exists, and
    // the second null check inside the lock stops two threads that both saw null from each
    // building an instance. The method name and the returned type differ; the return type is what
    // callers receive.
    if (this.multimediaDao != null)
      return this.multimediaDao; 
    synchronized (this) {
      if (this.multimediaDao == null)
        this.multimediaDao = new MultimediaDao(this); 
      return this.multimediaDao;
    } 
  }

  @Override
  public final EmendateDao getAlarmDao() {
    // Same double-checked creation, returning an EmendateDao that lives for as long as this
    // database object.
    if (this.emendateDao != null)
      return this.emendateDao; 
    synchronized (this) {
      if (this.emendateDao == null)
        this.emendateDao = new EmendateDao(this); 
      return this.emendateDao;
    } 
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the sixteen DAO classes maps to an empty list, declaring that none of them requires
    // a type converter to be supplied.
    HashMap<Class<?>, List<Class<?>>> _hashMap = new HashMap<Class<?>, List<Class<?>>>();
    _hashMap.put(TypeRoomDao.class, Collections.emptyList());
    _hashMap.put(CommentDaoImpl.class, Collections.emptyList());
    _hashMap.put(CallerDaoImpl.class, Collections.emptyList());
    _hashMap.put(SettingsDaoImpl.class, Collections.emptyList());
    _hashMap.put(DailyPickDaoImpl.class, Collections.emptyList());
    _hashMap.put(InternalDao.class, Collections.emptyList());
    _hashMap.put(FrameDaoImpl.class, Collections.emptyList());
    _hashMap.put(MultimediaDao.class, Collections.emptyList());
    _hashMap.put(NetworkingDao.class, Collections.emptyList());
    _hashMap.put(RecentActionDao.class, Collections.emptyList());
    _hashMap.put(SenderDaoImpl.class, Collections.emptyList());
    _hashMap.put(ReceiveStampDaoImpl.class, Collections.emptyList());
    _hashMap.put(EmendateDao.class, Collections.emptyList());
    _hashMap.put(MmsReportDao.class, Collections.emptyList());
    _hashMap.put(PhotoMetaDaoImpl.class, Collections.emptyList());
    _hashMap.put(PosterDao.class, Collections.emptyList());
    return _hashMap;
  }

  @Override
  public final TypeRoomDao getContactDao() {
    // Lazily builds the single TypeRoomDao under the same double-checked lock as the other
    // getters.
    if (this.typeDao != null)
      return this.typeDao; 
    synchronized (this) {
      if (this.typeDao == null)
        this.typeDao = new TypeRoomDao(this); 
      return this.typeDao;
    } 
  }

  @Override
  public final PosterDao getNoteDao() {
    // Lazily builds the single PosterDao; every later call returns that same object.
    if (this.posterDao != null)
      return this.posterDao; 
    synchronized (this) {
      if (this.posterDao == null)
        this.posterDao = new PosterDao(this); 
      return this.posterDao;
    } 
  }

  @Override
  public final MmsReportDao getEventDao() {
    // Lazily builds the single MmsReportDao with the shared double-checked pattern.
    if (this.mmsReportDao != null)
      return this.mmsReportDao; 
    synchronized (this) {
      if (this.mmsReportDao == null)
        this.mmsReportDao = new MmsReportDao(this); 
      return this.mmsReportDao;
    } 
  }

  @Override
  public final CommentDaoImpl getTagDao() {
    // Lazily builds the single CommentDaoImpl; the lock is this database object, shared with every
    // other getter.
    if (this.commentDao != null)
      return this.commentDao; 
    synchronized (this) {
      if (this.commentDao == null)
        this.commentDao = new CommentDaoImpl(this); 
      return this.commentDao;
    } 
  }

  @Override
  public final InternalDao getSyncDao() {
    // Lazily builds the single InternalDao under the same lock.
    if (this.internalDao != null)
      return this.internalDao; 
    synchronized (this) {
      if (this.internalDao == null)
        this.internalDao = new InternalDao(this); 
      return this.internalDao;
    } 
  }

  @Override
  public final RecentActionDao getCacheDao() {
    // Lazily builds the single RecentActionDao under the same lock.
    if (this.recentActionDao != null)
      return this.recentActionDao; 
    synchronized (this) {
      if (this.recentActionDao == null)
        this.recentActionDao = new RecentActionDao(this); 
      return this.recentActionDao;
    } 
  }

  @Override
  public final CallerDaoImpl getProfileDao() {
    // Lazily builds the single CallerDaoImpl under the same lock.
    if (this.callerDao != null)
      return this.callerDao; 
    synchronized (this) {
      if (this.callerDao == null)
        this.callerDao = new CallerDaoImpl(this); 
      return this.callerDao;
    } 
  }

  @Override
  public final PhotoMetaDaoImpl getMediaDao() {
    // Lazily builds the single PhotoMetaDaoImpl under the same lock.
    if (this.photoMetaDao != null)
      return this.photoMetaDao; 
    synchronized (this) {
      if (this.photoMetaDao == null)
        this.photoMetaDao = new PhotoMetaDaoImpl(this); 
      return this.photoMetaDao;
    } 
  }

  @Override
  public final SettingsDaoImpl getStatusDao() {
    // Lazily builds the single SettingsDaoImpl under the same lock.
    if (this.settingsDao != null)
      return this.settingsDao; 
    synchronized (this) {
      if (this.settingsDao == null)
        this.settingsDao = new SettingsDaoImpl(this); 
      return this.settingsDao;
    } 
  }

  @Override
  public final DailyPickDaoImpl getQueueDao() {
    // Lazily builds the single DailyPickDaoImpl under the same lock.
    if (this.dailyPickDao != null)
      return this.dailyPickDao; 
    synchronized (this) {
      if (this.dailyPickDao == null)
        this.dailyPickDao = new DailyPickDaoImpl(this); 
      return this.dailyPickDao;
    } 
  }

  @Override
  public final ReceiveStampDaoImpl getRootDao() {
    // Lazily builds the single ReceiveStampDaoImpl under the same lock.
    if (this.receiveStampDao != null)
      return this.receiveStampDao; 
    synchronized (this) {
      if (this.receiveStampDao == null)
        this.receiveStampDao = new ReceiveStampDaoImpl(this); 
      return this.receiveStampDao;
    } 
  }

  @Override
  public final SenderDaoImpl getUserDao() {
    // Lazily builds the single SenderDaoImpl under the same lock.
    if (this.senderDao != null)
      return this.senderDao; 
    synchronized (this) {
      if (this.senderDao == null)
        this.senderDao = new SenderDaoImpl(this); 
      return this.senderDao;
    } 
  }

  @Override
  public final NetworkingDao getLogDao() {
    // Lazily builds the single NetworkingDao under the same lock.
    if (this.networkingDao != null)
      return this.networkingDao; 
    synchronized (this) {
      if (this.networkingDao == null)
        this.networkingDao = new NetworkingDao(this); 
      return this.networkingDao;
    } 
  }

  @Override
  public final FrameDaoImpl getWidgetDao() {
    // Lazily builds the single FrameDaoImpl; like every getter here it holds the lock only on the
    // first calls, before the field is set.
    if (this.frameDao != null)
      return this.frameDao; 
    synchronized (this) {
      if (this.frameDao == null)
        this.frameDao = new FrameDaoImpl(this); 
      return this.frameDao;
    } 
  }
}
