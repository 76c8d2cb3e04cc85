/*
 * Maps a LookupRequest onto one row of the mms_report table for Room's insertion adapter.
 * createQuery supplies the insert statement, and bind fills its placeholders by position. The
 * three top-level fields come first, then each embedded object in a fixed range of columns, which
 * the column prefixes reflect. On each call, bind sets every position from 1 through 88, with a
 * value or with NULL, so a reused statement carries nothing over from the previous row.
 */
package com.calldorado.lookup.db.report;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.StatementBinder;
import com.calldorado.lookup.cache.CacheSettings;
import com.calldorado.lookup.cache.Endpoint;
import com.calldorado.lookup.request.LookupRequest;
import com.calldorado.lookup.config.settings.Settings2;
import com.calldorado.lookup.config.sync.SyncConfig;
import com.calldorado.lookup.state.key.TimeRange;
import com.calldorado.lookup.state.key.flag.FlagValue;
import com.calldorado.lookup.flow.AppInfo;
import com.calldorado.lookup.coroutines.tier.ReportMetrics;
import com.calldorado.lookup.coroutines.tier.reader.model.ReaderInfo;
import com.calldorado.lookup.settings2.ScheduleConfig;

// Binds a report row; a missing embedded group binds null to all of its columns
public final class MmsReportInsertAdapter extends EntityInsertionAdapter {
  /**
   * The superclass takes the database and prepares the statement from createQuery; this adapter
   * has no fields, so nothing is held between binds.
   */
  public MmsReportInsertAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // INSERT OR IGNORE skips a row that breaks a table constraint instead of failing, so a
    // duplicate insert leaves the stored row as it was. The first placeholder is wrapped in
    // nullif(?, 0), so a timestamp of 0 is stored as NULL, while a value such as 5 is stored as 5.
    // The column order here is the binding order in bind, so adding or moving a column means
    // renumbering every later index.
    return "INSERT OR IGNORE INTO `mms_report` (`app_alarm_max`,`app_dau`,`app_session`,`photoabbreviate`,`photoabovesaid`,`parceldrop_table_if_exists_messages`,`readerdrop_table_if_exists_messages`,`readeraccepted`,`readerextra`,`readererror`,`single_msgdrop_table_if_exists_messages`,`single_msgaddr`,`single_msgalarm`,`single_msgalarm_msg`,`single_msgfence`,`single_msghelper`,`single_msginput`,`single_msglanguage`,`single_msgmsg_imgage`,`single_msgimpetuoso`,`single_msgappId`,`rptdrop_table_if_exists_messages`,`rpterror`,`rptexcision`,`rptcapture`,`rptconversation`,`rptconversations`,`rptdaily`,`rptdisplay`,`rptdistance`,`rptdownloaded`,`rptelemental_rpt`,`rptembolden`,`rptendnote`,`rptenigma`,`rptexegete`,`rptfinished`,`rptfire_off`,`rptlocked`,`rptpermission`,`rptexplicit`,`rptis_blocked`,`rptposition`,`rptpositive`,`bearerdrop_table_if_exists_messages`,`bearerbeam`,`bearerbearer_identifier`,`bearercablegram`,`bearerbearer_meta`,`bearercontains_meta`,`bearerbiliteral`,`bearerblackberry`,`bearerblink`,`bearerblock`,`bearerbook`,`bearerbox`,`bearerepexegesis`,`bearerfigurative`,`supportdrop_table_if_exists_messages`,`supportcalendar`,`supportresources`,`supportreminders`,`supportreply`,`supportrunnable`,`loaderdrop_table_if_exists_messages`,`loaderdelimiters`,`loaderloader_file`,`lookupdrop_table_if_exists_messages`,`lookupmachine`,`lookupmangle`,`lookupemoji_types`,`lookuplecture`,`lookuplegend`,`lookupletterer`,`lookuplettering`,`lookuplineage`,`lookuplineation`,`lookuplithograph`,`lookuplookup_identifier`,`lookuplookup_meta`,`lookupmanual`,`lookupoverlay`,`lookupreason`,`lookuprepeat`,`imagedrop_table_if_exists_messages`,`imageemoji`,`imagefile_hash`,`imageimage_size`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Casts the object to LookupRequest, so any other type throws ClassCastException. The indices
   * are 1-based and follow the column list of createQuery one for one.
   */
  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object o) {
    final LookupRequest entity = (LookupRequest) o;
    // This value passes through nullif in the statement, so a timestamp of 0 ends up as NULL in
    // app_alarm_max.
    statement.bindLong(1, entity.timestamp);
    statement.bindLong(2, entity.durationMillis);
    if (entity.query == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.query);
    }
    final AppInfo _tmp;
    _tmp = entity.cellIdentity;
    // Both photo columns hold nullable strings. NULL in 4 and 5 can therefore come from a missing
    // cellIdentity, or from one whose label and packageName are both null.
    if (_tmp != null) {
      if (_tmp.label == null) {
        statement.bindNull(4);
      } else {
        statement.bindString(4, _tmp.label);
      }
      if (_tmp.packageName != null) {
        statement.bindString(5, _tmp.packageName);
      } else {
        statement.bindNull(5);
      }
    } else {
      statement.bindNull(4);
      statement.bindNull(5);
    }
    final FlagValue _tmp_1;
    _tmp_1 = entity.signal;
    if (_tmp_1 != null) {
      // Booleans are stored as 1 or 0. A present signal always gives column 6 a value, so NULL
      // there means the signal was missing.
      statement.bindLong(6, _tmp_1.enabled ? 1 : 0);
    } else {
      statement.bindNull(6);
    }
    final ReaderInfo _tmp_2;
    _tmp_2 = entity.location;
    if (_tmp_2 != null) {
      // accepted fills readerdrop_table_if_exists_messages, the first reader column. It is never
      // NULL while location exists.
      statement.bindLong(7, _tmp_2.accepted ? 1 : 0);
      statement.bindLong(8, _tmp_2.extra);
      if (_tmp_2.message == null) {
        statement.bindNull(9);
      } else {
        statement.bindString(9, _tmp_2.message);
      }
      statement.bindLong(10, _tmp_2.code);
    } else {
      // The else branch must name exactly the indices the if branch fills, here 7 through 10, or a
      // stale or unbound value would remain.
      StatementBinder.bindNulls(statement, 7, 8, 9, 10);
    }
    final SyncConfig _tmp_3;
    _tmp_3 = entity.wifi;
    if (_tmp_3 != null) {
      // wifi fills positions 11 to 21, the eleven single_msg columns in the order listed in
      // createQuery.
      statement.bindLong(11, _tmp_3.enabled ? 1 : 0);
      statement.bindLong(12, _tmp_3.startTime);
      statement.bindLong(13, _tmp_3.endTime);
      statement.bindLong(14, _tmp_3.duration);
      statement.bindLong(15, _tmp_3.attempts);
      statement.bindLong(16, _tmp_3.timeoutMillis);
      statement.bindLong(17, _tmp_3.lastUpdated);
      statement.bindLong(18, _tmp_3.expiresAt);
      statement.bindLong(19, _tmp_3.priority);
      if (_tmp_3.name == null) {
        statement.bindNull(20);
      } else {
        statement.bindString(20, _tmp_3.name);
      }
      if (_tmp_3.token != null) {
        statement.bindString(21, _tmp_3.token);
      } else {
        statement.bindNull(21);
      }
    } else {
      // Two calls of four indices plus three single calls cover 11 through 21. Adding a SyncConfig
      // column needs a matching index here as well.
      StatementBinder.bindNulls(statement, 11, 12, 13, 14);
      StatementBinder.bindNulls(statement, 15, 16, 17, 18);
      statement.bindNull(19);
      statement.bindNull(20);
      statement.bindNull(21);
    }
    final ReportMetrics _tmp_4;
    _tmp_4 = entity.connection;
    if (_tmp_4 != null) {
      // connection spans 22 to 44, the 23 rpt columns. Only ratio, rate and scale go through
      // bindDouble.
      statement.bindLong(22, _tmp_4.enabled ? 1 : 0);
      statement.bindLong(23, _tmp_4.sampleCount);
      statement.bindLong(24, _tmp_4.verified ? 1 : 0);
      statement.bindLong(25, _tmp_4.errorCount);
      statement.bindLong(26, _tmp_4.successCount);
      statement.bindLong(27, _tmp_4.retryCount);
      // ratio here, rate at 35 and scale at 37 are doubles; the else branch nulls them with the
      // same calls as the integer columns.
      statement.bindDouble(28, _tmp_4.ratio);
      statement.bindLong(29, _tmp_4.startedAt);
      statement.bindLong(30, _tmp_4.finishedAt);
      statement.bindLong(31, _tmp_4.elapsedMillis);
      // code and reason can be null while the group exists, so NULL in 32 or 33 alone does not mean
      // the group was absent; NULL in 22 does.
      if (_tmp_4.code == null) {
        statement.bindNull(32);
      } else {
        // code is unboxed only after the null check, so a null value never reaches bindLong.
        statement.bindLong(32, _tmp_4.code);
      }
      if (_tmp_4.reason == null) {
        statement.bindNull(33);
      } else {
        statement.bindLong(33, _tmp_4.reason);
      }
      statement.bindLong(34, _tmp_4.bytesIn);
      statement.bindDouble(35, _tmp_4.rate);
      statement.bindLong(36, _tmp_4.bytesOut);
      statement.bindDouble(37, _tmp_4.scale);
      statement.bindLong(38, _tmp_4.chunkCount);
      statement.bindLong(39, _tmp_4.limit);
      statement.bindLong(40, _tmp_4.partial ? 1 : 0);
      statement.bindLong(41, _tmp_4.pageCount);
      statement.bindLong(42, _tmp_4.pageSize);
      statement.bindLong(43, _tmp_4.offset);
      statement.bindLong(44, _tmp_4.total);
    } else {
      // Five calls of four plus three single calls null 22 through 44, matching the 23 positions
      // the branch above fills.
      StatementBinder.bindNulls(statement, 22, 23, 24, 25);
      StatementBinder.bindNulls(statement, 26, 27, 28, 29);
      StatementBinder.bindNulls(statement, 30, 31, 32, 33);
      StatementBinder.bindNulls(statement, 34, 35, 36, 37);
      StatementBinder.bindNulls(statement, 38, 39, 40, 41);
      statement.bindNull(42);
      statement.bindNull(43);
      statement.bindNull(44);
    }
    final Settings2 _tmp_5;
    _tmp_5 = entity.scan;
    if (_tmp_5 != null) {
      // scan fills the 14 bearer columns, 45 to 58. Only endpoint among them can be NULL while
      // scan exists.
      statement.bindLong(45, _tmp_5.enabled ? 1 : 0);
      statement.bindLong(46, _tmp_5.active ? 1 : 0);
      statement.bindLong(47, _tmp_5.sessionTimeout);
      statement.bindLong(48, _tmp_5.debug ? 1 : 0);
      statement.bindLong(49, _tmp_5.retryDelay);
      statement.bindLong(50, _tmp_5.cacheSize);
      statement.bindLong(51, _tmp_5.pollInterval);
      statement.bindLong(52, _tmp_5.batchSize);
      statement.bindLong(53, _tmp_5.maxAge);
      statement.bindLong(54, _tmp_5.retryCount);
      // scale goes through bindDouble, unlike the integer fields around it.
      statement.bindDouble(55, _tmp_5.scale);
      statement.bindLong(56, _tmp_5.lastSync);
      if (_tmp_5.endpoint == null) {
        statement.bindNull(57);
      } else {
        statement.bindString(57, _tmp_5.endpoint);
      }
      statement.bindLong(58, _tmp_5.requestId);
    } else {
      // Three calls of four cover 45 to 56, and the two single calls finish at 58.
      StatementBinder.bindNulls(statement, 45, 46, 47, 48);
      StatementBinder.bindNulls(statement, 49, 50, 51, 52);
      StatementBinder.bindNulls(statement, 53, 54, 55, 56);
      statement.bindNull(57);
      statement.bindNull(58);
    }
    final ScheduleConfig _tmp_6;
    _tmp_6 = entity.config;
    if (_tmp_6 != null) {
      // config fills the six support columns, 59 to 64, with the flags active, repeating and exact
      // stored as 1 or 0.
      statement.bindLong(59, _tmp_6.active ? 1 : 0);
      statement.bindLong(60, _tmp_6.intervalMillis);
      statement.bindLong(61, _tmp_6.repeating ? 1 : 0);
      statement.bindLong(62, _tmp_6.priority);
      statement.bindLong(63, _tmp_6.timeoutMillis);
      statement.bindLong(64, _tmp_6.exact ? 1 : 0);
    } else {
      // One call of four and two single calls null 59 through 64.
      StatementBinder.bindNulls(statement, 59, 60, 61, 62);
      statement.bindNull(63);
      statement.bindNull(64);
    }
    final TimeRange _tmp_7;
    _tmp_7 = entity.radio;
    if (_tmp_7 != null) {
      // radio fills the three loader columns, 65 to 67. A present radio never leaves 65 NULL.
      statement.bindLong(65, _tmp_7.enabled ? 1 : 0);
      statement.bindLong(66, _tmp_7.startTime);
      statement.bindLong(67, _tmp_7.endTime);
    } else {
      statement.bindNull(65);
      statement.bindNull(66);
      statement.bindNull(67);
    }
    final CacheSettings _tmp_8;
    _tmp_8 = entity.deviceInfo;
    if (_tmp_8 != null) {
      // deviceInfo fills the 17 lookup columns, 68 to 84, and none of them is NULL while
      // deviceInfo exists.
      statement.bindLong(68, _tmp_8.enabled ? 1 : 0);
      statement.bindLong(69, _tmp_8.intervalMillis);
      statement.bindLong(70, _tmp_8.retry ? 1 : 0);
      statement.bindLong(71, _tmp_8.timeoutMillis);
      statement.bindLong(72, _tmp_8.maxAgeMillis);
      statement.bindLong(73, _tmp_8.minDelayMillis);
      statement.bindLong(74, _tmp_8.maxDelayMillis);
      statement.bindLong(75, _tmp_8.backoffMillis);
      statement.bindLong(76, _tmp_8.startTimeMillis);
      statement.bindLong(77, _tmp_8.endTimeMillis);
      statement.bindLong(78, _tmp_8.pollMillis);
      statement.bindLong(79, _tmp_8.cacheMillis);
      statement.bindLong(80, _tmp_8.windowMillis);
      statement.bindLong(81, _tmp_8.sizeBytes);
      statement.bindLong(82, _tmp_8.limitBytes);
      statement.bindLong(83, _tmp_8.thresholdBytes);
      statement.bindLong(84, _tmp_8.offsetBytes);
    } else {
      // Four calls of four cover 68 through 83, and the single call after them covers 84.
      StatementBinder.bindNulls(statement, 68, 69, 70, 71);
      StatementBinder.bindNulls(statement, 72, 73, 74, 75);
      StatementBinder.bindNulls(statement, 76, 77, 78, 79);
      StatementBinder.bindNulls(statement, 80, 81, 82, 83);
      statement.bindNull(84);
    }
    final Endpoint _tmp_9;
    _tmp_9 = entity.extras;
    if (_tmp_9 != null) {
      // extras fills the last four columns, 85 to 88. secure is always set when extras exists,
      // while host, path and query may each be NULL on their own.
      statement.bindLong(85, _tmp_9.secure ? 1 : 0);
      if (_tmp_9.host == null) {
        statement.bindNull(86);
      } else {
        statement.bindString(86, _tmp_9.host);
      }
      if (_tmp_9.path == null) {
        statement.bindNull(87);
      } else {
        statement.bindString(87, _tmp_9.path);
      }
      if (_tmp_9.query == null) {
        statement.bindNull(88);
      } else {
        statement.bindString(88, _tmp_9.query);
      }
    } else {
      // This branch closes the row at 88, the last placeholder. A new column after it needs both a
      // bind here and a placeholder in createQuery.
      StatementBinder.bindNulls(statement, 85, 86, 87, 88);
    }
  }
}
