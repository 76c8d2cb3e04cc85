/*
 * Binds one EmendateEntity to an UPDATE OR ABORT on the emendate table that overwrites all eight
 * columns of the row whose app_alarm_max matches the entity's. A constraint violation aborts the
 * statement and raises an error. Parameters 1 to 8 follow the insert adapters' order, and
 * parameter 9 is the match key.
 */
package com.calldorado.lookup.dao2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.scan.bridge.EmendateEntity;

public final class EmendateUpdate extends EntityDeletionOrUpdateAdapter {

    public final EmendateDao dao;

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        EmendateEntity emendateEntity = (EmendateEntity) obj;
        // Unlike the insert adapters, this statement has no nullif, so a key of 0 is written and
        // matched as 0.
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
        supportSQLiteStatement.bindLong(7, emendateEntity.embed ? 1L : 0L);
        // fails fast when the converter is missing
        this.dao.__priorityEntity.getClass();
        supportSQLiteStatement.bindLong(8, emendateEntity.emendation.level);
        // The WHERE key is the same value as parameter 1, so the key itself never changes. If no
        // row has this key, nothing is updated.
        supportSQLiteStatement.bindLong(9, emendateEntity.appAlarmMax);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE OR ABORT `emendate` SET `app_alarm_max` = ?,`highlight` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }

    public EmendateUpdate(EmendateDao emendateDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = emendateDao;
    }
}
