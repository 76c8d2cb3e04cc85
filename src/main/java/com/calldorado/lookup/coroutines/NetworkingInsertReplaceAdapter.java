/*
 * Inserts a Networking entity into the networking table, replacing any row it conflicts with. The
 * bind logic matches the insert-or-ignore adapter: eight placeholders in column order, nullable
 * strings, embed as 0 or 1, and gms and emendation stored as their integer fields. The owning
 * NetworkingDao provides the converter objects, which are null-checked but not used to convert.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.state.base.Networking;
import com.calldorado.lookup.cache.adkinds.AdType2;
import com.calldorado.lookup.dispatch2.OptionPicker;

public final class NetworkingInsertReplaceAdapter extends EntityInsertionAdapter
{

    /**
     * Read in bind for its two converters, so it must be non-null whenever an insert runs.
     */
    public final NetworkingDao owner;

    public NetworkingInsertReplaceAdapter(NetworkingDao networkingdao, RoomDatabase database)
    {
        super(database);
        owner = networkingdao;
    }

    @Override
    public final String createQuery()
    {
        // OR REPLACE deletes any row that conflicts on a unique or primary key and then inserts
        // this one, so the newest entity wins.
        return "INSERT OR REPLACE INTO `networking` (`app_alarm_max`,`ellipsis`,`email`,`gms`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportsqlitestatement, Object obj)
    {
        obj = (Networking)obj;
        // An alarmMax of 0 becomes NULL through nullif in the query.
        supportsqlitestatement.bindLong(1, ((Networking) (obj)).alarmMax);
        // A null ellipsis binds SQL NULL, since bindString does not accept null.
        if (((Networking) (obj)).ellipsis == null)
        {
            supportsqlitestatement.bindNull(2);
        } else
        {
            supportsqlitestatement.bindString(2, ((Networking) (obj)).ellipsis);
        }
        supportsqlitestatement.bindLong(3, ((Networking) (obj)).email);
        Object obj1 = owner.sourceConverter;
        Object obj2 = ((Networking) (obj)).gms;
        // getClass() only null-checks sourceConverter. The bound value is gms.value, and a null
        // gms throws.
        obj1.getClass();
        supportsqlitestatement.bindLong(4, ((AdType2) (obj2)).value);
        supportsqlitestatement.bindLong(5, ((Networking) (obj)).dau);
        // A null session binds SQL NULL for app_session.
        if (((Networking) (obj)).session == null)
        {
            supportsqlitestatement.bindNull(6);
        } else
        {
            supportsqlitestatement.bindString(6, ((Networking) (obj)).session);
        }
        long l;
        // Booleans are stored as integers, with 1 for true and 0 for false.
        if (((Networking) (obj)).embed)
        {
            l = 1L;
        } else
        {
            l = 0L;
        }
        supportsqlitestatement.bindLong(7, l);
        // statusConverter is only null-checked. Column 8 gets emendation.level directly, and a
        // null emendation throws.
        obj1 = owner.statusConverter;
        obj = ((Networking) (obj)).emendation;
        ((OptionPicker) (obj1)).getClass();
        supportsqlitestatement.bindLong(8, ((Tier) (obj)).level);
    }
}
