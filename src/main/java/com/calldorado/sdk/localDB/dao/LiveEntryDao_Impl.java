/*
 * Keeps last-call rows in lastcallmodel. Writes go through RoomDaoSupport.execute, with the
 * contact turned into JSON text on the way in and parsed back in read. observeAll hands out
 * LiveData that re-runs its query whenever the table changes.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.calldorado.sdk.localDB.ContactJsonConverter;
import com.calldorado.sdk.localDB.model.LastCallModel;

/**
 * Room implementation of LiveEntryDao over lastcallmodel (keyed by callId; the contact is kept
 * as JSON through ContactJsonConverter).
 */
public final class LiveEntryDao_Impl implements LiveEntryDao {
  private final RoomDatabase database;
  /**
   * One converter both writes and reads the contact column, so the JSON format is defined in one
   * place.
   */
  private final ContactJsonConverter converter = new ContactJsonConverter();

  public LiveEntryDao_Impl(RoomDatabase database) {
    this.database = database;
  }

  /**
   * Flags are stored as 0 or 1, and any nonzero value reads back as true.
   */
  private LastCallModel read(Cursor c) {
    return new LastCallModel(
        RoomDaoSupport.text(c, "callId"),
        RoomDaoSupport.number(c, "callStarted"),
        RoomDaoSupport.number(c, "duration"),
        RoomDaoSupport.number(c, "isIncoming") != 0,
        RoomDaoSupport.number(c, "isSearching") != 0,
        RoomDaoSupport.number(c, "isCompletedCall") != 0,
        RoomDaoSupport.number(c, "callEnded"),
        RoomDaoSupport.number(c, "isRinging") != 0,
        converter.fromJson2(RoomDaoSupport.text(c, "contact")));
  }

  @Override
  public void insert(LastCallModel call) {
    if (call == null) return;
    // REPLACE on callId: inserting a call whose id is already stored overwrites that row instead
    // of adding one.
    RoomDaoSupport.execute(database,
        "INSERT OR REPLACE INTO `lastcallmodel` (`callId`,`callStarted`,`duration`,`isIncoming`,`isSearching`,`isCompletedCall`,`callEnded`,`isRinging`,`contact`) VALUES (?,?,?,?,?,?,?,?,?)",
        call.getCallId(), call.getCallStarted(), call.getDuration(), call.isIncoming(), call.isSearching(),
        call.isCompletedCall(), call.getCallEnded(), call.isRinging(), converter.toJson2(call.getContact()));
  }

  @Override
  public void update(LastCallModel call) {
    if (call == null) return;
    RoomDaoSupport.execute(database,
        "UPDATE `lastcallmodel` SET `callStarted` = ?,`duration` = ?,`isIncoming` = ?,`isSearching` = ?,`isCompletedCall` = ?,`callEnded` = ?,`isRinging` = ?,`contact` = ? WHERE `callId` = ?",
        call.getCallStarted(), call.getDuration(), call.isIncoming(), call.isSearching(), call.isCompletedCall(),
        call.getCallEnded(), call.isRinging(), converter.toJson2(call.getContact()), call.getCallId());
  }

  @Override
  public void delete(LastCallModel call) {
    if (call == null) return;
    RoomDaoSupport.execute(database, "DELETE FROM `lastcallmodel` WHERE `callId` = ?", call.getCallId());
  }

  @Override
  public LiveData<LastCallModel> observeAll() {
    // observeFirst maps only the first row, so observers get one call, or null once the table is
    // empty. The query has no ORDER BY, so SQLite decides which row comes first.
    return RoomDaoSupport.observeFirst(database, "lastcallmodel", this::read, "SELECT * FROM lastcallmodel");
  }

  @Override
  public void clear() {
    RoomDaoSupport.execute(database, "DELETE FROM lastcallmodel");
  }
}
