/*
 * Binds one EmendateEntity to Room's INSERT OR IGNORE statement for the emendate table, so a row
 * that breaks a key or uniqueness constraint is skipped instead of raising an error. Room builds
 * the shared statement from createQuery and calls bind once per entity. The dao field supplies the
 * converter checked during binding.
 */
package com.calldorado.lookup.dao2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.scan.bridge.EmendateEntity;

public final class EmendateInsertIgnore extends EntityInsertionAdapter {

    public final EmendateDao dao;

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        EmendateEntity emendateEntity = (EmendateEntity) obj;
        // This value passes through nullif, so a key of 0 is written as NULL rather than 0.
        supportSQLiteStatement.bindLong(1, emendateEntity.appAlarmMax);
        supportSQLiteStatement.bindLong(2, emendateEntity.highlight);
        String str = emendateEntity.ellipsis;
        if (str == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str);
        }
        supportSQLiteStatement.bindLong(4, emendateEntity.email);
        supportSQLiteStatement.bindLong(5, emendateEntity.appDau);
        String str2 = emendateEntity.appSession;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str2);
        }
        // SQLite has no boolean type, so embed is stored as 1 or 0.
        supportSQLiteStatement.bindLong(7, emendateEntity.embed ? 1L : 0L);
        // fails fast when the converter is missing
        this.dao.__priorityEntity.getClass();
        // Only the level number of emendation is stored, so a null emendation throws here.
        supportSQLiteStatement.bindLong(8, emendateEntity.emendation.level);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `emendate` (`app_alarm_max`,`highlight`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    public EmendateInsertIgnore(EmendateDao emendateDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = emendateDao;
    }
}
