/*
 * Rewrites an original_sender row from a SimpleCacheRecord, finding the row by app_alarm_max. bind
 * fills the seven SET values in column order and then the WHERE key, reading getTimeoutMillis()
 * for both. Label and descriptor may be NULL, the flag is stored as 0 or 1, and the detail Tier is
 * stored as its level. The owning SenderDaoImpl supplies statusConverter, which bind only
 * null-checks.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.SimpleCacheRecord;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.OptionPicker;

public final class SenderUpdateAdapter extends EntityDeletionOrUpdateAdapter
{

    /**
     * Read in bind for statusConverter, so it must be non-null when an update runs.
     */
    public final SenderDaoImpl owner;

    public SenderUpdateAdapter(SenderDaoImpl senderdaoimpl, RoomDatabase database)
    {
        super(database);
        owner = senderdaoimpl;
    }

    @Override
    public final String createQuery()
    {
        // Placeholders 1 to 7 set columns and 8 is the WHERE key. Both take timeoutMillis, so the key
        // keeps its value. OR ABORT stops this statement on a constraint failure.
        return "UPDATE OR ABORT `original_sender` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportsqlitestatement, Object obj)
    {
        obj = (SimpleCacheRecord)obj;
        supportsqlitestatement.bindLong(1, ((SimpleCacheRecord) (obj)).getTimeoutMillis());
        // A null label binds SQL NULL, since bindString does not accept null.
        if (((SimpleCacheRecord) (obj)).getLabel() == null)
        {
            supportsqlitestatement.bindNull(2);
        } else
        {
            supportsqlitestatement.bindString(2, ((SimpleCacheRecord) (obj)).getLabel());
        }
        // The SET order maps getStartTime() to email and getEndTime() to app_dau.
        supportsqlitestatement.bindLong(3, ((SimpleCacheRecord) (obj)).getStartTime());
        supportsqlitestatement.bindLong(4, ((SimpleCacheRecord) (obj)).getEndTime());
        if (((SimpleCacheRecord) (obj)).descriptor == null)
        {
            supportsqlitestatement.bindNull(5);
        } else
        {
            supportsqlitestatement.bindString(5, ((SimpleCacheRecord) (obj)).descriptor);
        }
        long l;
        // The flag is stored as 1 for true and 0 for false.
        if (((SimpleCacheRecord) (obj)).getFlag())
        {
            l = 1L;
        } else
        {
            l = 0L;
        }
        supportsqlitestatement.bindLong(6, l);
        // The converter is only null-checked. The column gets the Tier's level directly, and a
        // null getDetail() throws when level is read.
        OptionPicker option = owner.statusConverter;
        Tier tier1 = ((SimpleCacheRecord) (obj)).getDetail();
        option.getClass();
        l = tier1.level;
        supportsqlitestatement.bindLong(7, l);
        // The key binds last because the WHERE placeholder follows the seven SET ones. For
        // example, a record with timeout 5000 updates the row whose app_alarm_max is 5000.
        supportsqlitestatement.bindLong(8, ((SimpleCacheRecord) (obj)).getTimeoutMillis());
    }
}
