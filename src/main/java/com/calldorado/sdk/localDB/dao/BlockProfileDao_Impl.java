/*
 * Stores and looks up whitelist rows by passing SQL to RoomDaoSupport, and read turns a result row
 * back into a model. A row is found either by its id, which the model carries in its status, or by
 * its prefix, number and profile columns. The column-based statements compare with IS, so NULL
 * values match each other.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.calldorado.sdk.localDB.model.BlockingWhitelistModel;

/**
 * Room implementation of BlockProfileDao over blockingwhitelist (the model's status is the row
 * id; blockProfile is the blockProfileType column).
 */
public final class BlockProfileDao_Impl implements BlockProfileDao {
  private final RoomDatabase database;

  public BlockProfileDao_Impl(RoomDatabase database) {
    this.database = database;
  }

  /**
   * blockProfileType may be NULL and is kept as null rather than read as 0. The id is narrowed to
   * int for the model's status.
   */
  private BlockingWhitelistModel read(Cursor c) {
    int profileIndex = c.getColumnIndexOrThrow("blockProfileType");
    BlockingWhitelistModel model = new BlockingWhitelistModel(RoomDaoSupport.text(c, "prefix"),
        RoomDaoSupport.text(c, "number"), c.isNull(profileIndex) ? null : c.getInt(profileIndex),
        RoomDaoSupport.text(c, "contactName"));
    model.setStatus((int) RoomDaoSupport.number(c, "id"));
    return model;
  }

  @Override
  public void insert(BlockingWhitelistModel m) {
    if (m == null) return;
    // nullif turns a status of 0 into NULL, which lets SQLite assign the next AUTOINCREMENT id. A
    // status of 7, by contrast, replaces row 7 outright.
    RoomDaoSupport.execute(database,
        "INSERT OR REPLACE INTO `blockingwhitelist` (`id`,`prefix`,`number`,`blockProfileType`,`contactName`) VALUES (nullif(?, 0),?,?,?,?)",
        m.getStatus(), m.getBlockPrefix(), m.getBlockPhoneNumber(), m.getBlockProfile(), m.getContactName());
  }

  @Override
  public void update(BlockingWhitelistModel m) {
    if (m == null) return;
    RoomDaoSupport.execute(database,
        "UPDATE `blockingwhitelist` SET `prefix` = ?,`number` = ?,`blockProfileType` = ?,`contactName` = ? WHERE `id` = ?",
        m.getBlockPrefix(), m.getBlockPhoneNumber(), m.getBlockProfile(), m.getContactName(), m.getStatus());
  }

  @Override
  public void delete(BlockingWhitelistModel m) {
    if (m == null) return;
    RoomDaoSupport.execute(database, "DELETE FROM `blockingwhitelist` WHERE `id` = ?", m.getStatus());
  }

  @Override
  public void updateBlockProfile(String prefix, String number, Integer blockProfile) {
    // Uses IS rather than = so that a null prefix or number matches rows where that column is
    // NULL; = would match none of them.
    RoomDaoSupport.execute(database,
        "UPDATE blockingwhitelist SET blockProfileType = ? WHERE number is ? AND prefix IS ?", blockProfile, number, prefix);
  }

  @Override
  public BlockingWhitelistModel findByPrefixNumberAndProfile(String prefix, String number, Integer blockProfile) {
    return RoomDaoSupport.queryFirst(database, this::read,
        "SELECT * FROM blockingwhitelist WHERE prefix IS ? AND number is ? AND blockProfileType IS ?", prefix, number, blockProfile);
  }

  @Override
  public void deleteByProfile(int profile) {
    RoomDaoSupport.execute(database, "DELETE FROM blockingwhitelist WHERE blockProfileType IS ?", profile);
  }
}
