/*
 * Keeps at most one incomplete-call row per number in incompletecallhistorymodel, writing through
 * RoomDaoSupport and reading rows back with read. Both LiveData queries put the newest timestamp
 * first. findByNumber looks a row up directly, and deleteOlderThan removes rows by timestamp.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel;

/**
 * Room implementation of TimedEntryDao over incompletecallhistorymodel (keyed by number; the
 * model's time is the timeStamp column).
 */
public final class TimedEntryDao_Impl implements TimedEntryDao {
  private final RoomDatabase database;

  public TimedEntryDao_Impl(RoomDatabase database) {
    this.database = database;
  }

  /**
   * status is not a constructor argument, so it is set after the model is built. numberOfCalls is
   * narrowed from long to int.
   */
  private IncompleteCallHistoryModel read(Cursor c) {
    IncompleteCallHistoryModel model = new IncompleteCallHistoryModel(
        RoomDaoSupport.text(c, "number"),
        RoomDaoSupport.text(c, "formattedNumber"),
        RoomDaoSupport.number(c, "timeStamp"),
        (int) RoomDaoSupport.number(c, "numberOfCalls"),
        RoomDaoSupport.text(c, "name"),
        RoomDaoSupport.text(c, "callType"));
    model.setStatus((int) RoomDaoSupport.number(c, "status"));
    return model;
  }

  @Override
  public void insert(IncompleteCallHistoryModel m) {
    if (m == null) return;
    // REPLACE on the number key: a second insert for the same number overwrites the whole row,
    // including the count and status.
    RoomDaoSupport.execute(database,
        "INSERT OR REPLACE INTO `incompletecallhistorymodel` (`number`,`formattedNumber`,`timeStamp`,`numberOfCalls`,`name`,`callType`,`status`) VALUES (?,?,?,?,?,?,?)",
        m.getNumber(), m.getFormattedNumber(), m.getTime(), m.getNumberOfCalls(), m.getName(), m.getCallType(), m.getStatus());
  }

  @Override
  public void update(IncompleteCallHistoryModel m) {
    if (m == null) return;
    RoomDaoSupport.execute(database,
        "UPDATE `incompletecallhistorymodel` SET `formattedNumber` = ?,`timeStamp` = ?,`numberOfCalls` = ?,`name` = ?,`callType` = ?,`status` = ? WHERE `number` = ?",
        m.getFormattedNumber(), m.getTime(), m.getNumberOfCalls(), m.getName(), m.getCallType(), m.getStatus(), m.getNumber());
  }

  @Override
  public void delete(IncompleteCallHistoryModel m) {
    if (m == null) return;
    RoomDaoSupport.execute(database, "DELETE FROM `incompletecallhistorymodel` WHERE `number` = ?", m.getNumber());
  }

  @Override
  public LiveData<IncompleteCallHistoryModel> observeLatest() {
    return RoomDaoSupport.observeFirst(database, "incompletecallhistorymodel", this::read,
        "SELECT * FROM incompletecallhistorymodel ORDER BY timeStamp DESC LIMIT 1");
  }

  @Override
  public LiveData<IncompleteCallHistoryModel> observeAll() {
    // observeFirst keeps only the first row, so despite its name this emits the same newest row as
    // observeLatest, or null on an empty table.
    return RoomDaoSupport.observeFirst(database, "incompletecallhistorymodel", this::read,
        "SELECT * FROM incompletecallhistorymodel ORDER BY timeStamp DESC");
  }

  @Override
  public IncompleteCallHistoryModel findByNumber(String number) {
    // With IS, a null argument is compared rather than rejected. Because number is NOT NULL in the
    // schema, such an argument matches no row and the result is null.
    return RoomDaoSupport.queryFirst(database, this::read,
        "SELECT * FROM incompletecallhistorymodel WHERE number IS ? LIMIT 1", number);
  }

  @Override
  public void deleteOlderThan(long currentTime) {
    // The comparison is strictly less than: with rows at 100 and 200 and a currentTime of 200,
    // only the row at 100 is removed.
    RoomDaoSupport.execute(database, "DELETE FROM incompletecallhistorymodel WHERE timeStamp < ?", currentTime);
  }
}
