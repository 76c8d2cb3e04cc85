/*
 * Writes a LookupRequest over an existing mms_report row through Room's update adapter. The UPDATE
 * sets the same 88 columns, in the same order and with the same binding rules, as
 * MmsReportInsertionAdapter. It then adds an 89th placeholder for the WHERE clause, which selects
 * the row by app_alarm_max. bind fills slots 1 to 88 from the report and its nested objects,
 * nulling a whole block when an object is missing, and finally binds report.timestamp as the key.
 */
package com.calldorado.lookup.db.report;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.StatementBinder;
import com.calldorado.lookup.cache.CacheSettings;
import com.calldorado.lookup.cache.Endpoint;
import com.calldorado.lookup.request.LookupRequest;
import com.calldorado.lookup.coroutines.tier.ReportMetrics;
import com.calldorado.lookup.coroutines.tier.reader.model.ReaderInfo;
import com.calldorado.lookup.flow.AppInfo;
import com.calldorado.lookup.settings2.ScheduleConfig;
import com.calldorado.lookup.config.settings.Settings2;
import com.calldorado.lookup.config.sync.SyncConfig;
import com.calldorado.lookup.state.key.TimeRange;
import com.calldorado.lookup.state.key.flag.FlagValue;

/**
 * Keeps no state; the statement that bind receives is prepared and held by the base class.
 */
public final class MmsReportUpdateAdapter
extends EntityDeletionOrUpdateAdapter<LookupRequest> {
    /**
     * The database passed here is the one the base class prepares the update statement against.
     */
    public MmsReportUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and undo the changes it made
        // so far. A report whose key matches no row changes nothing. There is no nullif on the
        // first column here, so SET writes app_alarm_max back with exactly the value the WHERE
        // clause matched.
        return "UPDATE OR ABORT `mms_report` SET `app_alarm_max` = ?,`app_dau` = ?,`app_session` = ?,`photoabbreviate` = ?,`photoabovesaid` = ?,`parceldrop_table_if_exists_messages` = ?,`readerdrop_table_if_exists_messages` = ?,`readeraccepted` = ?,`readerextra` = ?,`readererror` = ?,`single_msgdrop_table_if_exists_messages` = ?,`single_msgaddr` = ?,`single_msgalarm` = ?,`single_msgalarm_msg` = ?,`single_msgfence` = ?,`single_msghelper` = ?,`single_msginput` = ?,`single_msglanguage` = ?,`single_msgmsg_imgage` = ?,`single_msgimpetuoso` = ?,`single_msgappId` = ?,`rptdrop_table_if_exists_messages` = ?,`rpterror` = ?,`rptexcision` = ?,`rptcapture` = ?,`rptconversation` = ?,`rptconversations` = ?,`rptdaily` = ?,`rptdisplay` = ?,`rptdistance` = ?,`rptdownloaded` = ?,`rptelemental_rpt` = ?,`rptembolden` = ?,`rptendnote` = ?,`rptenigma` = ?,`rptexegete` = ?,`rptfinished` = ?,`rptfire_off` = ?,`rptlocked` = ?,`rptpermission` = ?,`rptexplicit` = ?,`rptis_blocked` = ?,`rptposition` = ?,`rptpositive` = ?,`bearerdrop_table_if_exists_messages` = ?,`bearerbeam` = ?,`bearerbearer_identifier` = ?,`bearercablegram` = ?,`bearerbearer_meta` = ?,`bearercontains_meta` = ?,`bearerbiliteral` = ?,`bearerblackberry` = ?,`bearerblink` = ?,`bearerblock` = ?,`bearerbook` = ?,`bearerbox` = ?,`bearerepexegesis` = ?,`bearerfigurative` = ?,`supportdrop_table_if_exists_messages` = ?,`supportcalendar` = ?,`supportresources` = ?,`supportreminders` = ?,`supportreply` = ?,`supportrunnable` = ?,`loaderdrop_table_if_exists_messages` = ?,`loaderdelimiters` = ?,`loaderloader_file` = ?,`lookupdrop_table_if_exists_messages` = ?,`lookupmachine` = ?,`lookupmangle` = ?,`lookupemoji_types` = ?,`lookuplecture` = ?,`lookuplegend` = ?,`lookupletterer` = ?,`lookuplettering` = ?,`lookuplineage` = ?,`lookuplineation` = ?,`lookuplithograph` = ?,`lookuplookup_identifier` = ?,`lookuplookup_meta` = ?,`lookupmanual` = ?,`lookupoverlay` = ?,`lookupreason` = ?,`lookuprepeat` = ?,`imagedrop_table_if_exists_messages` = ?,`imageemoji` = ?,`imagefile_hash` = ?,`imageimage_size` = ? WHERE `app_alarm_max` = ?";
    }

    /**
     * The key is bound twice: once at slot 1 as a SET value and once at slot 89 for WHERE. Slots 1
     * to 88 must stay in step with the column list in createQuery, and with the insert adapter's
     * slots, whenever a column changes.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, LookupRequest report) {
        ReportMetrics metrics;
        FlagValue flagValue;
        AppInfo appInfo;
        ReaderInfo readerInfo;
        SyncConfig syncConfig;
        Settings2 settings;
        ScheduleConfig scheduleConfig;
        TimeRange timeRange;
        CacheSettings cacheSettings;
        Endpoint endpoint;
        // Slot 1 and slot 89 both take report.timestamp. Because no nullif applies, a report with
        // timestamp 0 targets a row stored under key 0.
        long timestamp = report.timestamp;
        statement.bindLong(1, timestamp);
        timestamp = report.durationMillis;
        statement.bindLong(2, timestamp);
        // Each string is null-checked because Android's SQLite statement rejects a null in
        // bindString; a null string is stored as SQL NULL.
        String query = report.query;
        if(query == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, query);
        }
        // report.cellIdentity supplies slots 4 and 5. A null cellIdentity clears both photo
        // columns in the stored row, not just leaves them untouched.
        appInfo = report.cellIdentity;
        if(appInfo != null) {
            query = appInfo.label;
            int n = 4;
            if(query == null) {
                statement.bindNull(n);
            }
            else {
                statement.bindString(n, query);
            }
            n = 5;
            query = appInfo.packageName;
            if(query != null) {
                statement.bindString(n, query);
            }
            else {
                statement.bindNull(n);
            }
        }
        else {
            statement.bindNull(4);
            statement.bindNull(5);
        }
        // Updating with a null signal overwrites slot 6 with NULL, so any earlier 1 or 0 in that
        // column is lost.
        flagValue = report.signal;
        if(flagValue != null) {
            statement.bindLong(6, flagValue.enabled ? 1L : 0L);
        }
        else {
            statement.bindNull(6);
        }
        // report.location fills slots 7 to 10. Of these, only message at slot 9 can be NULL while
        // location is present.
        readerInfo = report.location;
        if(readerInfo != null) {
            statement.bindLong(7, readerInfo.accepted ? 1L : 0L);
            timestamp = readerInfo.extra;
            statement.bindLong(8, timestamp);
            query = readerInfo.message;
            if(query == null) {
                statement.bindNull(9);
            }
            else {
                statement.bindString(9, query);
            }
            timestamp = readerInfo.code;
            statement.bindLong(10, timestamp);
        }
        else {
            // The same four indexes that the non-null branch fills are passed to
            // StatementBinder.bindNulls, which keeps slot 10 followed directly by slot 11.
            StatementBinder.bindNulls(statement, 7, 8, 9, 10);
        }
        // report.wifi fills the single_msg columns from 11 to 21. The boolean comes first, then
        // eight longs, then name and token, each of which can be NULL independently.
        syncConfig = report.wifi;
        if(syncConfig != null) {
            statement.bindLong(11, syncConfig.enabled ? 1L : 0L);
            timestamp = syncConfig.startTime;
            statement.bindLong(12, timestamp);
            timestamp = syncConfig.endTime;
            statement.bindLong(13, timestamp);
            timestamp = syncConfig.duration;
            statement.bindLong(14, timestamp);
            timestamp = syncConfig.attempts;
            statement.bindLong(15, timestamp);
            timestamp = syncConfig.timeoutMillis;
            statement.bindLong(16, timestamp);
            timestamp = syncConfig.lastUpdated;
            statement.bindLong(17, timestamp);
            timestamp = syncConfig.expiresAt;
            statement.bindLong(18, timestamp);
            timestamp = syncConfig.priority;
            statement.bindLong(19, timestamp);
            query = syncConfig.name;
            if(query == null) {
                statement.bindNull(20);
            }
            else {
                statement.bindString(20, query);
            }
            query = syncConfig.token;
            if(query != null) {
                statement.bindString(21, query);
            }
            else {
                statement.bindNull(21);
            }
        }
        else {
            // Eight slots go through two bindNulls calls and three through bindNull, eleven in
            // total.
            StatementBinder.bindNulls(statement, 11, 12, 13, 14);
            StatementBinder.bindNulls(statement, 15, 16, 17, 18);
            statement.bindNull(19);
            statement.bindNull(20);
            statement.bindNull(21);
        }
        // report.connection fills slots 22 to 44. The three doubles go through bindDouble and keep
        // their fractional part. Every other numeric value is stored as a long.
        metrics = report.connection;
        if(metrics != null) {
            statement.bindLong(22, metrics.enabled ? 1L : 0L);
            timestamp = metrics.sampleCount;
            statement.bindLong(23, timestamp);
            statement.bindLong(24, metrics.verified ? 1L : 0L);
            timestamp = metrics.errorCount;
            statement.bindLong(25, timestamp);
            timestamp = metrics.successCount;
            statement.bindLong(26, timestamp);
            timestamp = metrics.retryCount;
            statement.bindLong(27, timestamp);
            statement.bindDouble(28, metrics.ratio);
            timestamp = metrics.startedAt;
            statement.bindLong(29, timestamp);
            timestamp = metrics.finishedAt;
            statement.bindLong(30, timestamp);
            timestamp = metrics.elapsedMillis;
            statement.bindLong(31, timestamp);
            // A null code becomes NULL at slot 32. Otherwise intValue unboxes it, and the int
            // widens to long for bindLong.
            Integer code = metrics.code;
            if(code == null) {
                statement.bindNull(32);
            }
            else {
                statement.bindLong(32, code.intValue());
            }
            // reason is auto-unboxed for bindLong only in the non-null branch; a null Long would
            // otherwise throw NullPointerException.
            Long reason = metrics.reason;
            if(reason == null) {
                statement.bindNull(33);
            }
            else {
                statement.bindLong(33, reason);
            }
            timestamp = metrics.bytesIn;
            statement.bindLong(34, timestamp);
            statement.bindDouble(35, metrics.rate);
            timestamp = metrics.bytesOut;
            statement.bindLong(36, timestamp);
            statement.bindDouble(37, metrics.scale);
            timestamp = metrics.chunkCount;
            statement.bindLong(38, timestamp);
            timestamp = metrics.limit;
            statement.bindLong(39, timestamp);
            statement.bindLong(40, metrics.partial ? 1L : 0L);
            timestamp = metrics.pageCount;
            statement.bindLong(41, timestamp);
            timestamp = metrics.pageSize;
            statement.bindLong(42, timestamp);
            timestamp = metrics.offset;
            statement.bindLong(43, timestamp);
            timestamp = metrics.total;
            statement.bindLong(44, timestamp);
        }
        else {
            // Twenty slots in five groups of four plus three single calls null the rpt block from
            // 22 to 44.
            StatementBinder.bindNulls(statement, 22, 23, 24, 25);
            StatementBinder.bindNulls(statement, 26, 27, 28, 29);
            StatementBinder.bindNulls(statement, 30, 31, 32, 33);
            StatementBinder.bindNulls(statement, 34, 35, 36, 37);
            StatementBinder.bindNulls(statement, 38, 39, 40, 41);
            statement.bindNull(42);
            statement.bindNull(43);
            statement.bindNull(44);
        }
        // report.scan fills slots 45 to 58. A null endpoint becomes NULL at slot 57 while the
        // block's other values are still written.
        settings = report.scan;
        if(settings != null) {
            statement.bindLong(45, settings.enabled ? 1L : 0L);
            statement.bindLong(46, settings.active ? 1L : 0L);
            timestamp = settings.sessionTimeout;
            statement.bindLong(47, timestamp);
            statement.bindLong(48, settings.debug ? 1L : 0L);
            timestamp = settings.retryDelay;
            statement.bindLong(49, timestamp);
            timestamp = settings.cacheSize;
            statement.bindLong(50, timestamp);
            timestamp = settings.pollInterval;
            statement.bindLong(51, timestamp);
            timestamp = settings.batchSize;
            statement.bindLong(52, timestamp);
            timestamp = settings.maxAge;
            statement.bindLong(53, timestamp);
            timestamp = settings.retryCount;
            statement.bindLong(54, timestamp);
            statement.bindDouble(55, settings.scale);
            timestamp = settings.lastSync;
            statement.bindLong(56, timestamp);
            query = settings.endpoint;
            if(query == null) {
                statement.bindNull(57);
            }
            else {
                statement.bindString(57, query);
            }
            timestamp = settings.requestId;
            statement.bindLong(58, timestamp);
        }
        else {
            // Twelve slots through bindNulls plus two single calls cover the fourteen bearer
            // columns.
            StatementBinder.bindNulls(statement, 45, 46, 47, 48);
            StatementBinder.bindNulls(statement, 49, 50, 51, 52);
            StatementBinder.bindNulls(statement, 53, 54, 55, 56);
            statement.bindNull(57);
            statement.bindNull(58);
        }
        // report.config maps to slots 59 to 64. Its booleans active, repeating and exact are
        // stored as 1 or 0.
        scheduleConfig = report.config;
        if(scheduleConfig != null) {
            statement.bindLong(59, scheduleConfig.active ? 1L : 0L);
            timestamp = scheduleConfig.intervalMillis;
            statement.bindLong(60, timestamp);
            statement.bindLong(61, scheduleConfig.repeating ? 1L : 0L);
            timestamp = scheduleConfig.priority;
            statement.bindLong(62, timestamp);
            timestamp = scheduleConfig.timeoutMillis;
            statement.bindLong(63, timestamp);
            statement.bindLong(64, scheduleConfig.exact ? 1L : 0L);
        }
        else {
            StatementBinder.bindNulls(statement, 59, 60, 61, 62);
            statement.bindNull(63);
            statement.bindNull(64);
        }
        // report.radio fills the three loader slots. A null radio writes NULL into all three.
        timeRange = report.radio;
        if(timeRange != null) {
            statement.bindLong(65, timeRange.enabled ? 1L : 0L);
            timestamp = timeRange.startTime;
            statement.bindLong(66, timestamp);
            timestamp = timeRange.endTime;
            statement.bindLong(67, timestamp);
        }
        else {
            statement.bindNull(65);
            statement.bindNull(66);
            statement.bindNull(67);
        }
        // report.deviceInfo covers slots 68 to 84. Apart from the booleans at 68 and 70, all of
        // these are longs bound directly.
        cacheSettings = report.deviceInfo;
        if(cacheSettings != null) {
            statement.bindLong(68, cacheSettings.enabled ? 1L : 0L);
            timestamp = cacheSettings.intervalMillis;
            statement.bindLong(69, timestamp);
            statement.bindLong(70, cacheSettings.retry ? 1L : 0L);
            timestamp = cacheSettings.timeoutMillis;
            statement.bindLong(71, timestamp);
            timestamp = cacheSettings.maxAgeMillis;
            statement.bindLong(72, timestamp);
            timestamp = cacheSettings.minDelayMillis;
            statement.bindLong(73, timestamp);
            timestamp = cacheSettings.maxDelayMillis;
            statement.bindLong(74, timestamp);
            timestamp = cacheSettings.backoffMillis;
            statement.bindLong(75, timestamp);
            timestamp = cacheSettings.startTimeMillis;
            statement.bindLong(76, timestamp);
            timestamp = cacheSettings.endTimeMillis;
            statement.bindLong(77, timestamp);
            timestamp = cacheSettings.pollMillis;
            statement.bindLong(78, timestamp);
            timestamp = cacheSettings.cacheMillis;
            statement.bindLong(79, timestamp);
            timestamp = cacheSettings.windowMillis;
            statement.bindLong(80, timestamp);
            timestamp = cacheSettings.sizeBytes;
            statement.bindLong(81, timestamp);
            timestamp = cacheSettings.limitBytes;
            statement.bindLong(82, timestamp);
            timestamp = cacheSettings.thresholdBytes;
            statement.bindLong(83, timestamp);
            timestamp = cacheSettings.offsetBytes;
            statement.bindLong(84, timestamp);
        }
        else {
            // Sixteen slots through bindNulls and one single call null the seventeen lookup
            // columns.
            StatementBinder.bindNulls(statement, 68, 69, 70, 71);
            StatementBinder.bindNulls(statement, 72, 73, 74, 75);
            StatementBinder.bindNulls(statement, 76, 77, 78, 79);
            StatementBinder.bindNulls(statement, 80, 81, 82, 83);
            statement.bindNull(84);
        }
        // report.extras fills slots 85 to 88: secure as 1 or 0 and three strings that may each be
        // NULL.
        endpoint = report.extras;
        if(endpoint != null) {
            statement.bindLong(85, endpoint.secure ? 1L : 0L);
            query = endpoint.host;
            if(query == null) {
                statement.bindNull(86);
            }
            else {
                statement.bindString(86, query);
            }
            query = endpoint.path;
            if(query == null) {
                statement.bindNull(87);
            }
            else {
                statement.bindString(87, query);
            }
            query = endpoint.query;
            if(query == null) {
                statement.bindNull(88);
            }
            else {
                statement.bindString(88, query);
            }
        }
        else {
            // When extras is null, all four image slots are nulled, so slot 88 is always bound
            // before the key at slot 89.
            StatementBinder.bindNulls(statement, 85, 86, 87, 88);
        }
        // Key for the WHERE clause
        statement.bindLong(89, report.timestamp);
    }
}
