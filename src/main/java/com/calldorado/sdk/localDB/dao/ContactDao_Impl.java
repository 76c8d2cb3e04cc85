/*
 * Writes Contact rows to the contact table through RoomDaoSupport, one statement per call, each in
 * its own transaction. A null contact is ignored.
 */
package com.calldorado.sdk.localDB.dao;

import androidx.room.RoomDatabase;

import com.calldorado.sdk.localDB.model.Contact;

/**
 * Room implementation of ContactDao over the contact table (keyed by number).
 */
public final class ContactDao_Impl implements ContactDao {
  private final RoomDatabase database;

  public ContactDao_Impl(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public void insert(Contact contact) {
    if (contact == null) return;
    // REPLACE on the number key means a second insert for the same number overwrites the first
    // row. isSpam is bound as 1 or 0.
    RoomDaoSupport.execute(database,
        "INSERT OR REPLACE INTO `contact` (`number`,`contactId`,`name`,`formattedNumber`,`uri`,`isSpam`) VALUES (?,?,?,?,?,?)",
        contact.getNumber(), contact.getContactId(), contact.getName(), contact.getFormattedNumber(), contact.getUri(), contact.isSpam());
  }

  @Override
  public void update(Contact contact) {
    if (contact == null) return;
    // The number is the key and appears only in the WHERE clause, so an update for a number that
    // is not stored changes nothing.
    RoomDaoSupport.execute(database,
        "UPDATE `contact` SET `contactId` = ?,`name` = ?,`formattedNumber` = ?,`uri` = ?,`isSpam` = ? WHERE `number` = ?",
        contact.getContactId(), contact.getName(), contact.getFormattedNumber(), contact.getUri(), contact.isSpam(), contact.getNumber());
  }

  @Override
  public void delete(Contact contact) {
    if (contact == null) return;
    RoomDaoSupport.execute(database, "DELETE FROM `contact` WHERE `number` = ?", contact.getNumber());
  }
}
