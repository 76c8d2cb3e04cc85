/*
 * Keeps reminders keyed by their time stamp and passes the database, the SQL and the bind values,
 * in placeholder order, to the RoomDaoSupport helpers. Every write matches a row on getTime, so
 * two reminders with the same time share one row. Insert replaces the earlier reminder, and update
 * or delete act on whichever row holds that time. The three writes ignore a null model.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.calldorado.sdk.localDB.model.RemindersModel;

/**
 * Room implementation of TimestampedDao over callreminders (the model's time is the timeStamp
 * column and key).
 */
public final class TimestampedDao_Impl implements TimestampedDao {
  private final RoomDatabase database;

  public TimestampedDao_Impl(RoomDatabase database) {
    this.database = database;
  }

  private RemindersModel read(Cursor c) {
    RemindersModel model = new RemindersModel(RoomDaoSupport.number(c, "timeStamp"), RoomDaoSupport.text(c, "text"));
    model.setStatus((int) RoomDaoSupport.number(c, "status"));
    return model;
  }

  @Override
  public void insert(RemindersModel m) {
    if (m == null) return;
    RoomDaoSupport.execute(database,
        "INSERT OR REPLACE INTO `callreminders` (`timeStamp`,`text`,`status`) VALUES (?,?,?)",
        m.getTime(), m.getText(), m.getStatus());
  }

  @Override
  public void update(RemindersModel m) {
    if (m == null) return;
    // Bind order follows the placeholders: text, then status, then the time in the WHERE clause.
    RoomDaoSupport.execute(database, "UPDATE `callreminders` SET `text` = ?,`status` = ? WHERE `timeStamp` = ?",
        m.getText(), m.getStatus(), m.getTime());
  }

  @Override
  public void delete(RemindersModel m) {
    if (m == null) return;
    RoomDaoSupport.execute(database, "DELETE FROM `callreminders` WHERE `timeStamp` = ?", m.getTime());
  }

  @Override
  public RemindersModel getLatest() {
    // Descending order with LIMIT 1 picks the newest time: with rows at 1000 and 2000, the 2000
    // row comes back.
    return RoomDaoSupport.queryFirst(database, this::read, "SELECT * FROM callreminders ORDER BY timeStamp DESC LIMIT 1");
  }

  @Override
  public void deleteAll() {
    RoomDaoSupport.execute(database, "DELETE FROM callreminders");
  }

  @Override
  public void deleteOlderThan(long currentTime) {
    // The comparison is strict, so a row whose time equals currentTime stays: with 5000, a row at
    // 5000 is kept and one at 4999 is deleted.
    RoomDaoSupport.execute(database, "DELETE FROM callreminders WHERE timeStamp < ?", currentTime);
  }
}
