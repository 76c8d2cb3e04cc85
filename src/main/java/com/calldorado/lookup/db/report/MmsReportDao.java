/*
 * Stores LookupRequest objects as rows of the mms_report table and rebuilds them from query
 * results. Single-row writes cast the BaseRequest to LookupRequest, run Room's
 * suspending-transaction guard, and call one helper inside a transaction that commits only when
 * that call returns normally. List writes and the IN delete follow the same begin, mark and end
 * sequence around one call. Reads bind arguments into a pooled RoomSQLiteQuery, resolve column
 * indices by name, and turn each row into a LookupRequest of thirteen parts, where each nested
 * part is null exactly when all of its columns are NULL. listFirstStamps, findPick and
 * findPicksForSession only wrap a reader in a transaction.
 */
package com.calldorado.lookup.db.report;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.cache.CacheSettings;
import com.calldorado.lookup.cache.Endpoint;
import com.calldorado.lookup.request.LookupRequest;
import com.calldorado.lookup.state.key.TimeRange;
import com.calldorado.lookup.state.key.flag.FlagValue;
import com.calldorado.lookup.config.settings.Settings2;
import com.calldorado.lookup.config.sync.SyncConfig;
import com.calldorado.lookup.coroutines.tier.ReportMetrics;
import com.calldorado.lookup.coroutines.tier.reader.model.ReaderInfo;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.flow.AppInfo;
import com.calldorado.lookup.settings2.ScheduleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the mms_report table. Every write runs in its own transaction, and every read
 * maps a row into a LookupRequest. The same column-to-object mapping appears in four readers:
 * listStamps, listStampsBySession, findClosestByDau and findByAlarmMax. A column added,
 * renamed or removed in the table must be changed in all four, or the matching
 * getColumnIndexOrThrow call throws at run time.
 */
public final class MmsReportDao extends AbstractCommand {

    /**
     * Every helper receives the same RoomDatabase given here, so the statements they prepare run
     * on the database whose transactions this class begins and ends. All helpers are created once
     * per DAO instance and kept in final fields for its lifetime.
     */
    public MmsReportDao(final RoomDatabase room) {
        this.database = room;
        this.reportInsertAdapter = new MmsReportInsertAdapter(room);
        this.reportBatchInsertAdapter = new MmsReportInsertionAdapter(room);
        this.reportUpdateAdapter = new MmsReportDeletionAdapter(room);
        this.reportDeleteAdapter = new MmsReportUpdateAdapter(room);
        this.reportDeleteAllAdapter = new MmsReportDeleteByDauInQuery(room);
        this.clearStatementFactory = new MmsReportDeleteByDauBeforeQuery(room);
        this.reportUpsertAdapter = new MmsReportDeleteByAlarmMaxQuery(room);
        this.reportMarkAdapter = new MmsReportDeleteBySessionQuery(room);
        this.reportSyncAdapter = new DeleteMmsReportStatement(room);
    }

    /**
     * Transactions, query execution and the suspending-transaction check all go through this
     * instance, and the helpers built in the constructor hold the same one.
     */
    public final RoomDatabase database;

    /**
     * insertStamp uses this helper through insertAndReturnId, and insertStamps uses it through
     * insertAndReturnIdsList.
     */
    public final MmsReportInsertAdapter reportInsertAdapter;

    /**
     * upsertStamp and upsertStamps write through this helper rather than reportInsertAdapter, and
     * the ids they return are those its insertAndReturnId and insertAndReturnIdsList report.
     */
    public final MmsReportInsertionAdapter reportBatchInsertAdapter;

    public final MmsReportDeletionAdapter reportUpdateAdapter;

    /**
     * updateStamp passes its request to handle on this helper and returns the count that handle
     * reports.
     */
    public final MmsReportUpdateAdapter reportDeleteAdapter;

    public final MmsReportDeleteByDauInQuery reportDeleteAllAdapter;

    /**
     * deleteByAlarmMax acquires its statement from this helper, binds the alarm value as parameter
     * 1, and releases the statement after the transaction ends.
     */
    public final MmsReportDeleteByDauBeforeQuery clearStatementFactory;

    public final MmsReportDeleteByAlarmMaxQuery reportUpsertAdapter;

    public final MmsReportDeleteBySessionQuery reportMarkAdapter;

    public final DeleteMmsReportStatement reportSyncAdapter;

    @Override
    public final int countStampsIn(final List stampIds) {
        return 0;
    }

    @Override
    public final int getPickCount(final long alarmMax) {
        return 0;
    }

    @Override
    public final List listFirstStamps(final int limit) {
        // The read runs inside a transaction, so all returned rows come from one view of the
        // table. listStamps reads its whole cursor and closes it before it returns, so handing the
        // list back after endTransaction reads nothing more from the database.
        this.database.beginTransaction();
        try {
            final List stamps = this.listStamps(limit);
            // A read still has to be marked successful. endTransaction without the mark rolls
            // back, and when this call is nested in an outer transaction, Android's SQLite then
            // makes that outer transaction fail as well.
            this.database.setTransactionSuccessful();
            return stamps;
        } finally {
            // endTransaction sits in finally, so it runs even when listStamps throws, for example
            // on a missing column, and the transaction is never left open.
            this.database.endTransaction();
        }
    }

    // The session argument is not used; the row nearest to the given dau is returned.
    @Override
    public final Object findPick(final long dau, final String session) {
        this.database.beginTransaction();
        try {
            // findClosestByDau returns null for an empty table, and that null is passed on as the
            // Object result, so a caller has to check for it before using the value.
            final LookupRequest closest = this.findClosestByDau(dau);
            this.database.setTransactionSuccessful();
            return closest;
        } finally {
            this.database.endTransaction();
        }
    }

    // Both arguments are ignored; a single row is read.
    @Override
    public final List findPicksForSession(final String session, final int limit) {
        this.database.beginTransaction();
        try {
            // The argument 1 caps the query at one row, so the returned list holds zero or one
            // element whatever limit the caller passed.
            final List stamps = this.listStamps(1);
            this.database.setTransactionSuccessful();
            return stamps;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertStamp(final BaseRequest baseRequest) {
        // The cast runs before any database call. A BaseRequest of another type throws
        // ClassCastException while no transaction is open and nothing has been written.
        final LookupRequest lookupRequest = (LookupRequest) baseRequest;
        // Room's guard throws IllegalStateException if this blocking call runs under a coroutine
        // context inherited from a suspending Room transaction while this thread is not inside
        // that transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id is captured inside the try, so it is returned only after
            // setTransactionSuccessful. If insertAndReturnId throws, the success mark is skipped
            // and the finally block ends the transaction unmarked.
            final long id = this.reportInsertAdapter.insertAndReturnId(lookupRequest);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            // An unmarked endTransaction rolls the insert back. The exception from the helper
            // still reaches the caller after this block runs.
            this.database.endTransaction();
        }
    }

    @Override
    public final long upsertStamp(final BaseRequest baseRequest) {
        // The sequence matches insertStamp step for step. Only the helper differs, so how an
        // existing row is treated depends on reportBatchInsertAdapter and not on this method.
        final LookupRequest lookupRequest = (LookupRequest) baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long id = this.reportBatchInsertAdapter.insertAndReturnId(lookupRequest);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByAlarmMax(final long alarmMax) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins. Binding touches no
        // rows, so only the execute step runs inside the transaction.
        final SupportSQLiteStatement statement = this.clearStatementFactory.acquire();
        statement.bindLong(1, alarmMax);
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the statement changed. Zero means no
            // row matched the bound value.
            final int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // release follows endTransaction in the same finally block, so the statement goes back
            // to its helper on every path, including when the delete throws. The statement must
            // not be used after release.
            this.clearStatementFactory.release(statement);
        }
    }

    @Override
    public final int updateStamp(final BaseRequest baseRequest) {
        // A request of the wrong type fails at this cast before the transaction starts, as in the
        // other single-row writes.
        final LookupRequest lookupRequest = (LookupRequest) baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The result is the count that handle reports for this one request. Adding it to 0
            // leaves it unchanged.
            int count = 0 + this.reportDeleteAdapter.handle(lookupRequest);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List upsertStamps(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written inside this one transaction. If insertAndReturnIdsList
            // throws partway, the rows already written are rolled back, because finally ends the
            // transaction without the success mark.
            final List ids = this.reportBatchInsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByAlarmMaxIn(final List alarmMaxes) {
        this.database.assertNotSuspendingTransaction();
        // The SQL text is built on each call because the IN list needs one placeholder per
        // element. For three values appendPlaceholders writes ?,?,? and the statement becomes
        // DELETE FROM mms_report WHERE app_alarm_max IN (?,?,?).
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM mms_report WHERE app_alarm_max IN (");
        // size() is read here, so a null list throws NullPointerException before any statement is
        // compiled. An empty list gives IN (), which SQLite accepts as an empty set, so no row is
        // deleted and 0 is returned.
        StringUtil.appendPlaceholders(builder, alarmMaxes.size());
        builder.append(")");
        final SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // SQLite parameters are numbered from 1, so the counter starts at 1 and advances once per
        // element. That keeps the number of bindings equal to the number of placeholders.
        int index = 1;
        // The unchecked cast only types the loop variable. An element that is not a Long throws
        // ClassCastException here, which is still before the transaction starts.
        for (final Long alarmMax : (List<Long>) alarmMaxes) {
            if (alarmMax == null) {
                // A null element binds SQL NULL, and a comparison with NULL is never true, so that
                // slot matches no row. For the list [5, null, 9], only rows whose app_alarm_max is
                // 5 or 9 are deleted.
                statement.bindNull(index);
            } else {
                statement.bindLong(index, alarmMax);
            }
            ++index;
        }
        // Compiling and binding happen first, outside the transaction, as in deleteByAlarmMax.
        // Only the execution runs inside it.
        this.database.beginTransaction();
        try {
            // The count is the number of rows removed, which need not equal the list size. If
            // three rows hold 7, the list [7] deletes three. The list [7, 7] against a single
            // matching row deletes one.
            final int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertStamps(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Every element goes through reportInsertAdapter inside this single transaction. If
            // the call throws partway, the elements already inserted are undone together with the
            // failed one.
            final List ids = this.reportInsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List listStamps(final int limit) {
        // acquire takes a pooled query object sized for one argument, and it must be released
        // after the cursor is closed so the pool can reuse it. The SQL has no ORDER BY, so SQLite
        // chooses which rows fill the limit.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mms_report LIMIT ?", 1);
        // The value goes into SQLite's LIMIT. With 0 the list comes back empty, and with a
        // negative value such as -1 there is no upper bound, so every row is returned.
        query.bindLong(1, limit);
        // listStamps opens no transaction of its own. listFirstStamps and findPicksForSession wrap
        // it in one, while a direct call reads without one.
        this.database.assertNotSuspendingTransaction();
        // With maybeCopy set to false, the cursor comes straight from the database rather than
        // being copied into memory first. It stays open until the finally block closes it, and no
        // cancellation signal is passed.
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indices are found by column name, not position, so the order of columns in the table
            // does not matter. Each name is looked up once here and the index is reused for every
            // row in the loop.
            final int appAlarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            final int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            final int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            final int photoAbbreviateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabbreviate");
            final int photoAboveSaidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabovesaid");
            // The drop_table_if_exists_messages suffix leads each prefixed group: parcel, reader,
            // single_msg, rpt, bearer, support, loader, lookup and image. Each prefix marks the
            // columns read into one nested object in the loop.
            final int parcelDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parceldrop_table_if_exists_messages");
            final int readerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerdrop_table_if_exists_messages");
            final int readerAcceptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readeraccepted");
            final int readerExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerextra");
            final int readerErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readererror");
            final int singleMsgDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgdrop_table_if_exists_messages");
            final int singleMsgAddrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgaddr");
            final int singleMsgAlarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm");
            final int singleMsgAlarmMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm_msg");
            final int singleMsgFenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgfence");
            final int singleMsgHelperIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msghelper");
            final int singleMsgInputIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msginput");
            final int singleMsgLanguageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msglanguage");
            // The lookup matches this name character for character, including the msg_imgage part.
            // Renaming the column means updating this string in every reader.
            final int singleMsgImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgmsg_imgage");
            final int singleMsgImpetuosoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgimpetuoso");
            final int singleMsgAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgappId");
            final int rptDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdrop_table_if_exists_messages");
            final int rptErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rpterror");
            final int rptExcisionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexcision");
            final int rptCaptureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptcapture");
            final int rptConversationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversation");
            final int rptConversationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversations");
            final int rptDailyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdaily");
            final int rptDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdisplay");
            final int rptDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdistance");
            final int rptDownloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdownloaded");
            final int rptElementalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptelemental_rpt");
            final int rptEmboldenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptembolden");
            final int rptEndnoteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptendnote");
            final int rptEnigmaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptenigma");
            final int rptExegeteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexegete");
            final int rptFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfinished");
            final int rptFireOffIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfire_off");
            final int rptLockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptlocked");
            final int rptPermissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpermission");
            final int rptExplicitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexplicit");
            final int rptIsBlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptis_blocked");
            final int rptPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptposition");
            final int rptPositiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpositive");
            final int bearerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerdrop_table_if_exists_messages");
            final int bearerBeamIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbeam");
            final int bearerIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_identifier");
            final int bearerCablegramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercablegram");
            final int bearerMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_meta");
            final int bearerContainsMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercontains_meta");
            final int bearerBiliteralIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbiliteral");
            final int bearerBlackberryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblackberry");
            final int bearerBlinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblink");
            final int bearerBlockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblock");
            final int bearerBookIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbook");
            final int bearerBoxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbox");
            final int bearerEpexegesisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerepexegesis");
            final int bearerFigurativeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerfigurative");
            final int supportDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportdrop_table_if_exists_messages");
            final int supportCalendarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportcalendar");
            final int supportResourcesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportresources");
            final int supportRemindersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreminders");
            final int supportReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreply");
            final int supportRunnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportrunnable");
            final int loaderDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdrop_table_if_exists_messages");
            final int loaderDelimitersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdelimiters");
            final int loaderFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderloader_file");
            final int lookupDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupdrop_table_if_exists_messages");
            final int lookupMachineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmachine");
            final int lookupMangleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmangle");
            final int lookupEmojiTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupemoji_types");
            final int lookupLectureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplecture");
            final int lookupLegendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplegend");
            final int lookupLettererIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupletterer");
            final int lookupLetteringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplettering");
            final int lookupLineageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineage");
            final int lookupLineationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineation");
            final int lookupLithographIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplithograph");
            final int lookupIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_identifier");
            final int lookupMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_meta");
            final int lookupManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmanual");
            final int lookupOverlayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupoverlay");
            final int lookupReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupreason");
            final int lookupRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuprepeat");
            final int imageDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagedrop_table_if_exists_messages");
            final int imageEmojiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageemoji");
            final int imageFileHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagefile_hash");
            final int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageimage_size");
            // getCount gives the number of result rows, so the list is created at its final size
            // and does not grow while rows are added.
            final int capacity = cursor.getCount();
            final ArrayList list = new ArrayList<LookupRequest>(capacity);
            // The cursor starts before the first row, so moveToNext visits each row once. On an
            // empty result the loop never runs and an empty list is returned, not null.
            while (cursor.moveToNext()) {
                // Both key columns are read with getLong and no NULL check. Android's cursor
                // window returns 0 for a NULL integer field, so a NULL key comes back as 0.
                final long appAlarmMax = cursor.getLong(appAlarmMaxIndex);
                final long appDau = cursor.getLong(appDauIndex);
                // app_session is the only one of the three top-level columns that can come back
                // null. It is fetched as a String only when the field is not NULL.
                final String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
                AppInfo appInfo;
                // AppInfo is null only when both photo columns are NULL. If either column has a
                // value, the object is built with a null String for the other: photoabbreviate "a"
                // and photoabovesaid NULL give AppInfo("a", null).
                if (cursor.isNull(photoAbbreviateIndex) && cursor.isNull(photoAboveSaidIndex)) {
                    appInfo = null;
                } else {
                    // Each photo column gets its own isNull test here, so a NULL in one column
                    // does not hide the value in the other.
                    appInfo = new AppInfo(cursor.isNull(photoAbbreviateIndex) ? null : cursor.getString(photoAbbreviateIndex), cursor.isNull(photoAboveSaidIndex) ? null : cursor.getString(photoAboveSaidIndex));
                }
                FlagValue flagValue;
                // FlagValue rests on a single column. NULL gives no FlagValue at all, 0 gives
                // false, and any other integer gives true, so 2 and -1 both become true.
                if (!cursor.isNull(parcelDropIndex)) {
                    flagValue = new FlagValue(cursor.getInt(parcelDropIndex) != 0);
                } else {
                    flagValue = null;
                }
                ReaderInfo readerInfo;
                // ReaderInfo is skipped only when all four reader columns are NULL. One non-NULL
                // column is enough to build it, and then the NULL primitive columns read as 0:
                // readerextra "x" with the rest NULL yields ReaderInfo(false, 0, "x", 0).
                if (cursor.isNull(readerDropIndex) && cursor.isNull(readerAcceptedIndex) && cursor.isNull(readerExtraIndex) && cursor.isNull(readerErrorIndex)) {
                    readerInfo = null;
                } else {
                    // Only the String field is checked for NULL inside the group. The boolean, int
                    // and long fields cannot hold null, so a NULL there becomes false or 0.
                    final boolean readerDrop = cursor.getInt(readerDropIndex) != 0;
                    final int readerAccepted = cursor.getInt(readerAcceptedIndex);
                    String readerExtra;
                    // getString runs only after the NULL test, so readerExtra stays null for a
                    // stored NULL rather than taking some default text.
                    if (cursor.isNull(readerExtraIndex)) {
                        readerExtra = null;
                    } else {
                        readerExtra = cursor.getString(readerExtraIndex);
                    }
                    // readererror is read as a long and passed straight into the constructor as
                    // the last argument, with no local variable.
                    readerInfo = new ReaderInfo(readerDrop, readerAccepted, readerExtra, cursor.getLong(readerErrorIndex));
                }
                SyncConfig syncConfig;
                // SyncConfig stays null only if all eleven single_msg columns are NULL. The tests
                // are joined by &&, so evaluation stops at the first non-NULL column and the
                // object is built.
                if (cursor.isNull(singleMsgDropIndex) && cursor.isNull(singleMsgAddrIndex) && cursor.isNull(singleMsgAlarmIndex) && cursor.isNull(singleMsgAlarmMsgIndex) && cursor.isNull(singleMsgFenceIndex) && cursor.isNull(singleMsgHelperIndex) && cursor.isNull(singleMsgInputIndex) && cursor.isNull(singleMsgLanguageIndex) && cursor.isNull(singleMsgImageIndex) && cursor.isNull(singleMsgImpetuosoIndex) && cursor.isNull(singleMsgAppIdIndex)) {
                    syncConfig = null;
                } else {
                    // The locals follow the constructor's argument order: one boolean, then eight
                    // numbers that are long except for the int fence and image, then the two
                    // nullable Strings. Many arguments share the long type, so two swapped in the
                    // call would still compile but fill the wrong fields.
                    final boolean singleMsgDrop = cursor.getInt(singleMsgDropIndex) != 0;
                    // getInt returns the value of getLong cut to int, so a stored number outside
                    // the int range at single_msgfence or single_msgmsg_imgage keeps only its low
                    // 32 bits. The long fields take the full value.
                    final long singleMsgAddr = cursor.getLong(singleMsgAddrIndex);
                    final long singleMsgAlarm = cursor.getLong(singleMsgAlarmIndex);
                    final long singleMsgAlarmMsg = cursor.getLong(singleMsgAlarmMsgIndex);
                    final int singleMsgFence = cursor.getInt(singleMsgFenceIndex);
                    final long singleMsgHelper = cursor.getLong(singleMsgHelperIndex);
                    final long singleMsgInput = cursor.getLong(singleMsgInputIndex);
                    final long singleMsgLanguage = cursor.getLong(singleMsgLanguageIndex);
                    final int singleMsgImage = cursor.getInt(singleMsgImageIndex);
                    String singleMsgImpetuoso;
                    if (cursor.isNull(singleMsgImpetuosoIndex)) {
                        singleMsgImpetuoso = null;
                    } else {
                        singleMsgImpetuoso = cursor.getString(singleMsgImpetuosoIndex);
                    }
                    String singleMsgAppId;
                    if (cursor.isNull(singleMsgAppIdIndex)) {
                        singleMsgAppId = null;
                    } else {
                        singleMsgAppId = cursor.getString(singleMsgAppIdIndex);
                    }
                    // If only single_msgappId has a value, the object is still built, with false
                    // and zeros in the primitive fields and null for singleMsgImpetuoso.
                    syncConfig = new SyncConfig(singleMsgDrop, singleMsgAddr, singleMsgAlarm, singleMsgAlarmMsg, singleMsgFence, singleMsgHelper, singleMsgInput, singleMsgLanguage, singleMsgImage, singleMsgImpetuoso, singleMsgAppId);
                }
                ReportMetrics reportMetrics;
                // All twenty-three rpt columns are tested. If any of them is non-NULL,
                // ReportMetrics is built and each NULL primitive among the rest reads as 0, 0.0 or
                // false.
                if (cursor.isNull(rptDropIndex) && cursor.isNull(rptErrorIndex) && cursor.isNull(rptExcisionIndex) && cursor.isNull(rptCaptureIndex) && cursor.isNull(rptConversationIndex) && cursor.isNull(rptConversationsIndex) && cursor.isNull(rptDailyIndex) && cursor.isNull(rptDisplayIndex) && cursor.isNull(rptDistanceIndex) && cursor.isNull(rptDownloadedIndex) && cursor.isNull(rptElementalIndex) && cursor.isNull(rptEmboldenIndex) && cursor.isNull(rptEndnoteIndex) && cursor.isNull(rptEnigmaIndex) && cursor.isNull(rptExegeteIndex) && cursor.isNull(rptFinishedIndex) && cursor.isNull(rptFireOffIndex) && cursor.isNull(rptLockedIndex) && cursor.isNull(rptPermissionIndex) && cursor.isNull(rptExplicitIndex) && cursor.isNull(rptIsBlockedIndex) && cursor.isNull(rptPositionIndex) && cursor.isNull(rptPositiveIndex)) {
                    reportMetrics = null;
                } else {
                    final boolean rptDrop = cursor.getInt(rptDropIndex) != 0;
                    final long rptError = cursor.getLong(rptErrorIndex);
                    final boolean rptExcision = cursor.getInt(rptExcisionIndex) != 0;
                    final long rptCapture = cursor.getLong(rptCaptureIndex);
                    final long rptConversation = cursor.getLong(rptConversationIndex);
                    final long rptConversations = cursor.getLong(rptConversationsIndex);
                    // rptdaily, rptenigma, rptfinished and bearerbook are the float columns.
                    // getFloat narrows the stored value to a Java float, so 0.1 read back is the
                    // float nearest 0.1, not the double.
                    final float rptDaily = cursor.getFloat(rptDailyIndex);
                    final int rptDisplay = cursor.getInt(rptDisplayIndex);
                    final long rptDistance = cursor.getLong(rptDistanceIndex);
                    final long rptDownloaded = cursor.getLong(rptDownloadedIndex);
                    // rptelemental_rpt and rptembolden are the only nullable numbers in the whole
                    // mapping, held as Integer and Long. Their NULL checks keep a stored NULL as
                    // null instead of the 0 that a plain getInt or getLong would return.
                    Integer rptElemental;
                    if (cursor.isNull(rptElementalIndex)) {
                        rptElemental = null;
                    } else {
                        rptElemental = cursor.getInt(rptElementalIndex);
                    }
                    Long rptEmbolden;
                    if (cursor.isNull(rptEmboldenIndex)) {
                        rptEmbolden = null;
                    } else {
                        rptEmbolden = cursor.getLong(rptEmboldenIndex);
                    }
                    // From rptendnote on, the remaining rpt fields are read without NULL checks.
                    // In a built ReportMetrics, a NULL among them becomes 0, 0.0 or false.
                    final long rptEndnote = cursor.getLong(rptEndnoteIndex);
                    final float rptEnigma = cursor.getFloat(rptEnigmaIndex);
                    final long rptExegete = cursor.getLong(rptExegeteIndex);
                    final float rptFinished = cursor.getFloat(rptFinishedIndex);
                    final long rptFireOff = cursor.getLong(rptFireOffIndex);
                    final int rptLocked = cursor.getInt(rptLockedIndex);
                    // rptpermission, rptdrop and rptexcision are the three booleans in this group.
                    // Each is true for any nonzero stored integer.
                    final boolean rptPermission = cursor.getInt(rptPermissionIndex) != 0;
                    final long rptExplicit = cursor.getLong(rptExplicitIndex);
                    final long rptIsBlocked = cursor.getLong(rptIsBlockedIndex);
                    final int rptPosition = cursor.getInt(rptPositionIndex);
                    final long rptPositive = cursor.getLong(rptPositiveIndex);
                    // The twenty-three values go to the constructor in the same order as the rpt
                    // column indices were resolved above.
                    reportMetrics = new ReportMetrics(rptDrop, rptError, rptExcision, rptCapture, rptConversation, rptConversations, rptDaily, rptDisplay, rptDistance, rptDownloaded, rptElemental, rptEmbolden, rptEndnote, rptEnigma, rptExegete, rptFinished, rptFireOff, rptLocked, rptPermission, rptExplicit, rptIsBlocked, rptPosition, rptPositive);
                }
                Settings2 settings2;
                // Settings2 takes the fourteen bearer columns, and the null test covers all
                // fourteen. That includes bearerfigurative, which is read only inside the
                // constructor call below.
                if (cursor.isNull(bearerDropIndex) && cursor.isNull(bearerBeamIndex) && cursor.isNull(bearerIdentifierIndex) && cursor.isNull(bearerCablegramIndex) && cursor.isNull(bearerMetaIndex) && cursor.isNull(bearerContainsMetaIndex) && cursor.isNull(bearerBiliteralIndex) && cursor.isNull(bearerBlackberryIndex) && cursor.isNull(bearerBlinkIndex) && cursor.isNull(bearerBlockIndex) && cursor.isNull(bearerBookIndex) && cursor.isNull(bearerBoxIndex) && cursor.isNull(bearerEpexegesisIndex) && cursor.isNull(bearerFigurativeIndex)) {
                    settings2 = null;
                } else {
                    // Three bearer columns become booleans through != 0: bearerdrop, bearerbeam
                    // and bearercablegram. The others stay int, long or float.
                    final boolean bearerDrop = cursor.getInt(bearerDropIndex) != 0;
                    final boolean bearerBeam = cursor.getInt(bearerBeamIndex) != 0;
                    final long bearerIdentifier = cursor.getLong(bearerIdentifierIndex);
                    final boolean bearerCablegram = cursor.getInt(bearerCablegramIndex) != 0;
                    final long bearerMeta = cursor.getLong(bearerMetaIndex);
                    final long bearerContainsMeta = cursor.getLong(bearerContainsMetaIndex);
                    final long bearerBiliteral = cursor.getLong(bearerBiliteralIndex);
                    final int bearerBlackberry = cursor.getInt(bearerBlackberryIndex);
                    final long bearerBlink = cursor.getLong(bearerBlinkIndex);
                    final int bearerBlock = cursor.getInt(bearerBlockIndex);
                    final float bearerBook = cursor.getFloat(bearerBookIndex);
                    final long bearerBox = cursor.getLong(bearerBoxIndex);
                    String bearerEpexegesis;
                    if (cursor.isNull(bearerEpexegesisIndex)) {
                        bearerEpexegesis = null;
                    } else {
                        bearerEpexegesis = cursor.getString(bearerEpexegesisIndex);
                    }
                    // bearerepexegesis is the one String in this group, so it is the only field of
                    // a built Settings2 that can be null.
                    settings2 = new Settings2(bearerDrop, bearerBeam, bearerIdentifier, bearerCablegram, bearerMeta, bearerContainsMeta, bearerBiliteral, bearerBlackberry, bearerBlink, bearerBlock, bearerBook, bearerBox, bearerEpexegesis, cursor.getLong(bearerFigurativeIndex));
                }
                ScheduleConfig scheduleConfig;
                // ScheduleConfig holds the six support columns. Three of them become booleans,
                // supportreminders stays an int and the other two stay long, all read in place
                // inside the constructor call.
                if (cursor.isNull(supportDropIndex) && cursor.isNull(supportCalendarIndex) && cursor.isNull(supportResourcesIndex) && cursor.isNull(supportRemindersIndex) && cursor.isNull(supportReplyIndex) && cursor.isNull(supportRunnableIndex)) {
                    scheduleConfig = null;
                } else {
                    scheduleConfig = new ScheduleConfig(cursor.getInt(supportDropIndex) != 0, cursor.getLong(supportCalendarIndex), cursor.getInt(supportResourcesIndex) != 0, cursor.getInt(supportRemindersIndex), cursor.getLong(supportReplyIndex), cursor.getInt(supportRunnableIndex) != 0);
                }
                TimeRange timeRange;
                // TimeRange is built when any one of its three loader columns is non-NULL.
                // loaderdrop becomes the boolean, and the two long columns follow it.
                if (cursor.isNull(loaderDropIndex) && cursor.isNull(loaderDelimitersIndex) && cursor.isNull(loaderFileIndex)) {
                    timeRange = null;
                } else {
                    // For loaderdrop 1 with both long columns NULL, the result is TimeRange(true,
                    // 0, 0).
                    timeRange = new TimeRange(cursor.getInt(loaderDropIndex) != 0, cursor.getLong(loaderDelimitersIndex), cursor.getLong(loaderFileIndex));
                }
                CacheSettings cacheSettings;
                // CacheSettings spans seventeen lookup columns. lookupdrop and lookupmangle become
                // booleans and the other fifteen are read as longs, so the constructor never
                // receives a null argument.
                if (cursor.isNull(lookupDropIndex) && cursor.isNull(lookupMachineIndex) && cursor.isNull(lookupMangleIndex) && cursor.isNull(lookupEmojiTypesIndex) && cursor.isNull(lookupLectureIndex) && cursor.isNull(lookupLegendIndex) && cursor.isNull(lookupLettererIndex) && cursor.isNull(lookupLetteringIndex) && cursor.isNull(lookupLineageIndex) && cursor.isNull(lookupLineationIndex) && cursor.isNull(lookupLithographIndex) && cursor.isNull(lookupIdentifierIndex) && cursor.isNull(lookupMetaIndex) && cursor.isNull(lookupManualIndex) && cursor.isNull(lookupOverlayIndex) && cursor.isNull(lookupReasonIndex) && cursor.isNull(lookupRepeatIndex)) {
                    cacheSettings = null;
                } else {
                    cacheSettings = new CacheSettings(cursor.getInt(lookupDropIndex) != 0, cursor.getLong(lookupMachineIndex), cursor.getInt(lookupMangleIndex) != 0, cursor.getLong(lookupEmojiTypesIndex), cursor.getLong(lookupLectureIndex), cursor.getLong(lookupLegendIndex), cursor.getLong(lookupLettererIndex), cursor.getLong(lookupLetteringIndex), cursor.getLong(lookupLineageIndex), cursor.getLong(lookupLineationIndex), cursor.getLong(lookupLithographIndex), cursor.getLong(lookupIdentifierIndex), cursor.getLong(lookupMetaIndex), cursor.getLong(lookupManualIndex), cursor.getLong(lookupOverlayIndex), cursor.getLong(lookupReasonIndex), cursor.getLong(lookupRepeatIndex));
                }
                Endpoint endpoint;
                // Endpoint is built from the four image columns. The flag becomes a boolean and
                // each of the three text columns keeps NULL as null, so a row with only
                // imagefile_hash set gives Endpoint(false, null, hash, null).
                if (cursor.isNull(imageDropIndex) && cursor.isNull(imageEmojiIndex) && cursor.isNull(imageFileHashIndex) && cursor.isNull(imageSizeIndex)) {
                    endpoint = null;
                } else {
                    endpoint = new Endpoint(cursor.getInt(imageDropIndex) != 0, cursor.isNull(imageEmojiIndex) ? null : cursor.getString(imageEmojiIndex), cursor.isNull(imageFileHashIndex) ? null : cursor.getString(imageFileHashIndex), cursor.isNull(imageSizeIndex) ? null : cursor.getString(imageSizeIndex));
                }
                // The thirteen parts go into LookupRequest in a fixed order: the three app columns
                // first, then the nested objects from AppInfo to Endpoint, any of which may be
                // null.
                list.add(new LookupRequest(appAlarmMax, appDau, appSession, appInfo, flagValue, readerInfo, syncConfig, reportMetrics, settings2, scheduleConfig, timeRange, cacheSettings, endpoint));
            }
            // The list is returned from inside the try. The finally block still runs first,
            // closing the cursor and releasing the query before the caller receives the list.
            return list;
        } finally {
            // The cursor is closed before the query is released, the same order used in each
            // reader, so the pooled query goes back only once nothing reads through it.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List listStampsBySession(final String session, final int limit) {
        // Two parameters are bound in the order they appear in the SQL: the session for
        // app_session = ? and then the row cap. The LIMIT rules from listStamps apply, so -1
        // returns every matching row.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mms_report WHERE app_session = ? LIMIT ?", 2);
        // A null session binds SQL NULL, and app_session = NULL is never true in SQL. A null
        // argument therefore returns an empty list, and rows whose app_session is NULL cannot be
        // selected through this method.
        if (session == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, session);
        }
        // The limit is parameter 2 because its placeholder comes after the session placeholder in
        // the SQL text.
        query.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        // No transaction is opened here. The read sees the table as it stands when the query runs,
        // and the cursor is fully consumed before the method returns.
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // For a table holding sessions "a", "a" and "b" and a call with ("a", 1), the cursor
            // has one row, getCount below returns 1, and the list holds one LookupRequest whose
            // appSession is "a".
            final int appAlarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            final int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            final int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            final int photoAbbreviateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabbreviate");
            final int photoAboveSaidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabovesaid");
            final int parcelDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parceldrop_table_if_exists_messages");
            final int readerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerdrop_table_if_exists_messages");
            final int readerAcceptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readeraccepted");
            final int readerExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerextra");
            final int readerErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readererror");
            final int singleMsgDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgdrop_table_if_exists_messages");
            final int singleMsgAddrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgaddr");
            final int singleMsgAlarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm");
            final int singleMsgAlarmMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm_msg");
            final int singleMsgFenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgfence");
            final int singleMsgHelperIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msghelper");
            final int singleMsgInputIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msginput");
            final int singleMsgLanguageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msglanguage");
            final int singleMsgImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgmsg_imgage");
            final int singleMsgImpetuosoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgimpetuoso");
            final int singleMsgAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgappId");
            final int rptDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdrop_table_if_exists_messages");
            final int rptErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rpterror");
            final int rptExcisionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexcision");
            final int rptCaptureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptcapture");
            final int rptConversationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversation");
            final int rptConversationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversations");
            final int rptDailyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdaily");
            final int rptDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdisplay");
            final int rptDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdistance");
            final int rptDownloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdownloaded");
            final int rptElementalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptelemental_rpt");
            final int rptEmboldenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptembolden");
            final int rptEndnoteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptendnote");
            final int rptEnigmaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptenigma");
            final int rptExegeteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexegete");
            final int rptFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfinished");
            final int rptFireOffIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfire_off");
            final int rptLockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptlocked");
            final int rptPermissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpermission");
            final int rptExplicitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexplicit");
            final int rptIsBlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptis_blocked");
            final int rptPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptposition");
            final int rptPositiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpositive");
            final int bearerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerdrop_table_if_exists_messages");
            final int bearerBeamIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbeam");
            final int bearerIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_identifier");
            final int bearerCablegramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercablegram");
            final int bearerMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_meta");
            final int bearerContainsMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercontains_meta");
            final int bearerBiliteralIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbiliteral");
            final int bearerBlackberryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblackberry");
            final int bearerBlinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblink");
            final int bearerBlockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblock");
            final int bearerBookIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbook");
            final int bearerBoxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbox");
            final int bearerEpexegesisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerepexegesis");
            final int bearerFigurativeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerfigurative");
            final int supportDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportdrop_table_if_exists_messages");
            final int supportCalendarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportcalendar");
            final int supportResourcesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportresources");
            final int supportRemindersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreminders");
            final int supportReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreply");
            final int supportRunnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportrunnable");
            final int loaderDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdrop_table_if_exists_messages");
            final int loaderDelimitersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdelimiters");
            final int loaderFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderloader_file");
            final int lookupDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupdrop_table_if_exists_messages");
            final int lookupMachineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmachine");
            final int lookupMangleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmangle");
            final int lookupEmojiTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupemoji_types");
            final int lookupLectureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplecture");
            final int lookupLegendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplegend");
            final int lookupLettererIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupletterer");
            final int lookupLetteringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplettering");
            final int lookupLineageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineage");
            final int lookupLineationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineation");
            final int lookupLithographIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplithograph");
            final int lookupIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_identifier");
            final int lookupMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_meta");
            final int lookupManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmanual");
            final int lookupOverlayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupoverlay");
            final int lookupReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupreason");
            final int lookupRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuprepeat");
            final int imageDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagedrop_table_if_exists_messages");
            final int imageEmojiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageemoji");
            final int imageFileHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagefile_hash");
            final int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageimage_size");
            final int capacity = cursor.getCount();
            final ArrayList list = new ArrayList<LookupRequest>(capacity);
            // Rows come back in whatever order SQLite produces. When the limit is smaller than the
            // number of matching rows, the query does not fix which of them appear.
            while (cursor.moveToNext()) {
                final long appAlarmMax = cursor.getLong(appAlarmMaxIndex);
                final long appDau = cursor.getLong(appDauIndex);
                final String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
                AppInfo appInfo;
                if (cursor.isNull(photoAbbreviateIndex) && cursor.isNull(photoAboveSaidIndex)) {
                    appInfo = null;
                } else {
                    appInfo = new AppInfo(cursor.isNull(photoAbbreviateIndex) ? null : cursor.getString(photoAbbreviateIndex), cursor.isNull(photoAboveSaidIndex) ? null : cursor.getString(photoAboveSaidIndex));
                }
                FlagValue flagValue;
                // A selected row that stores 0 in parceldrop_table_if_exists_messages gets
                // FlagValue(false). A NULL there leaves flagValue null, which a caller sees as
                // different from false.
                if (!cursor.isNull(parcelDropIndex)) {
                    flagValue = new FlagValue(cursor.getInt(parcelDropIndex) != 0);
                } else {
                    flagValue = null;
                }
                ReaderInfo readerInfo;
                if (cursor.isNull(readerDropIndex) && cursor.isNull(readerAcceptedIndex) && cursor.isNull(readerExtraIndex) && cursor.isNull(readerErrorIndex)) {
                    readerInfo = null;
                } else {
                    final boolean readerDrop = cursor.getInt(readerDropIndex) != 0;
                    final int readerAccepted = cursor.getInt(readerAcceptedIndex);
                    String readerExtra;
                    if (cursor.isNull(readerExtraIndex)) {
                        readerExtra = null;
                    } else {
                        readerExtra = cursor.getString(readerExtraIndex);
                    }
                    readerInfo = new ReaderInfo(readerDrop, readerAccepted, readerExtra, cursor.getLong(readerErrorIndex));
                }
                SyncConfig syncConfig;
                // If a session row stores only single_msgaddr 42, the test fails at the second
                // isNull. SyncConfig is then built as (false, 42, 0, 0, 0, 0, 0, 0, 0, null,
                // null).
                if (cursor.isNull(singleMsgDropIndex) && cursor.isNull(singleMsgAddrIndex) && cursor.isNull(singleMsgAlarmIndex) && cursor.isNull(singleMsgAlarmMsgIndex) && cursor.isNull(singleMsgFenceIndex) && cursor.isNull(singleMsgHelperIndex) && cursor.isNull(singleMsgInputIndex) && cursor.isNull(singleMsgLanguageIndex) && cursor.isNull(singleMsgImageIndex) && cursor.isNull(singleMsgImpetuosoIndex) && cursor.isNull(singleMsgAppIdIndex)) {
                    syncConfig = null;
                } else {
                    final boolean singleMsgDrop = cursor.getInt(singleMsgDropIndex) != 0;
                    final long singleMsgAddr = cursor.getLong(singleMsgAddrIndex);
                    final long singleMsgAlarm = cursor.getLong(singleMsgAlarmIndex);
                    final long singleMsgAlarmMsg = cursor.getLong(singleMsgAlarmMsgIndex);
                    final int singleMsgFence = cursor.getInt(singleMsgFenceIndex);
                    final long singleMsgHelper = cursor.getLong(singleMsgHelperIndex);
                    final long singleMsgInput = cursor.getLong(singleMsgInputIndex);
                    final long singleMsgLanguage = cursor.getLong(singleMsgLanguageIndex);
                    final int singleMsgImage = cursor.getInt(singleMsgImageIndex);
                    String singleMsgImpetuoso;
                    if (cursor.isNull(singleMsgImpetuosoIndex)) {
                        singleMsgImpetuoso = null;
                    } else {
                        singleMsgImpetuoso = cursor.getString(singleMsgImpetuosoIndex);
                    }
                    String singleMsgAppId;
                    if (cursor.isNull(singleMsgAppIdIndex)) {
                        singleMsgAppId = null;
                    } else {
                        singleMsgAppId = cursor.getString(singleMsgAppIdIndex);
                    }
                    syncConfig = new SyncConfig(singleMsgDrop, singleMsgAddr, singleMsgAlarm, singleMsgAlarmMsg, singleMsgFence, singleMsgHelper, singleMsgInput, singleMsgLanguage, singleMsgImage, singleMsgImpetuoso, singleMsgAppId);
                }
                ReportMetrics reportMetrics;
                if (cursor.isNull(rptDropIndex) && cursor.isNull(rptErrorIndex) && cursor.isNull(rptExcisionIndex) && cursor.isNull(rptCaptureIndex) && cursor.isNull(rptConversationIndex) && cursor.isNull(rptConversationsIndex) && cursor.isNull(rptDailyIndex) && cursor.isNull(rptDisplayIndex) && cursor.isNull(rptDistanceIndex) && cursor.isNull(rptDownloadedIndex) && cursor.isNull(rptElementalIndex) && cursor.isNull(rptEmboldenIndex) && cursor.isNull(rptEndnoteIndex) && cursor.isNull(rptEnigmaIndex) && cursor.isNull(rptExegeteIndex) && cursor.isNull(rptFinishedIndex) && cursor.isNull(rptFireOffIndex) && cursor.isNull(rptLockedIndex) && cursor.isNull(rptPermissionIndex) && cursor.isNull(rptExplicitIndex) && cursor.isNull(rptIsBlockedIndex) && cursor.isNull(rptPositionIndex) && cursor.isNull(rptPositiveIndex)) {
                    reportMetrics = null;
                } else {
                    final boolean rptDrop = cursor.getInt(rptDropIndex) != 0;
                    final long rptError = cursor.getLong(rptErrorIndex);
                    final boolean rptExcision = cursor.getInt(rptExcisionIndex) != 0;
                    final long rptCapture = cursor.getLong(rptCaptureIndex);
                    final long rptConversation = cursor.getLong(rptConversationIndex);
                    final long rptConversations = cursor.getLong(rptConversationsIndex);
                    // rptdaily goes through the same float narrowing here as in listStamps, so the
                    // value handed to ReportMetrics can differ slightly from the stored double.
                    final float rptDaily = cursor.getFloat(rptDailyIndex);
                    final int rptDisplay = cursor.getInt(rptDisplayIndex);
                    final long rptDistance = cursor.getLong(rptDistanceIndex);
                    final long rptDownloaded = cursor.getLong(rptDownloadedIndex);
                    Integer rptElemental;
                    if (cursor.isNull(rptElementalIndex)) {
                        rptElemental = null;
                    } else {
                        rptElemental = cursor.getInt(rptElementalIndex);
                    }
                    Long rptEmbolden;
                    if (cursor.isNull(rptEmboldenIndex)) {
                        rptEmbolden = null;
                    } else {
                        rptEmbolden = cursor.getLong(rptEmboldenIndex);
                    }
                    final long rptEndnote = cursor.getLong(rptEndnoteIndex);
                    final float rptEnigma = cursor.getFloat(rptEnigmaIndex);
                    final long rptExegete = cursor.getLong(rptExegeteIndex);
                    final float rptFinished = cursor.getFloat(rptFinishedIndex);
                    final long rptFireOff = cursor.getLong(rptFireOffIndex);
                    final int rptLocked = cursor.getInt(rptLockedIndex);
                    final boolean rptPermission = cursor.getInt(rptPermissionIndex) != 0;
                    final long rptExplicit = cursor.getLong(rptExplicitIndex);
                    final long rptIsBlocked = cursor.getLong(rptIsBlockedIndex);
                    final int rptPosition = cursor.getInt(rptPositionIndex);
                    final long rptPositive = cursor.getLong(rptPositiveIndex);
                    reportMetrics = new ReportMetrics(rptDrop, rptError, rptExcision, rptCapture, rptConversation, rptConversations, rptDaily, rptDisplay, rptDistance, rptDownloaded, rptElemental, rptEmbolden, rptEndnote, rptEnigma, rptExegete, rptFinished, rptFireOff, rptLocked, rptPermission, rptExplicit, rptIsBlocked, rptPosition, rptPositive);
                }
                Settings2 settings2;
                if (cursor.isNull(bearerDropIndex) && cursor.isNull(bearerBeamIndex) && cursor.isNull(bearerIdentifierIndex) && cursor.isNull(bearerCablegramIndex) && cursor.isNull(bearerMetaIndex) && cursor.isNull(bearerContainsMetaIndex) && cursor.isNull(bearerBiliteralIndex) && cursor.isNull(bearerBlackberryIndex) && cursor.isNull(bearerBlinkIndex) && cursor.isNull(bearerBlockIndex) && cursor.isNull(bearerBookIndex) && cursor.isNull(bearerBoxIndex) && cursor.isNull(bearerEpexegesisIndex) && cursor.isNull(bearerFigurativeIndex)) {
                    settings2 = null;
                } else {
                    final boolean bearerDrop = cursor.getInt(bearerDropIndex) != 0;
                    final boolean bearerBeam = cursor.getInt(bearerBeamIndex) != 0;
                    final long bearerIdentifier = cursor.getLong(bearerIdentifierIndex);
                    final boolean bearerCablegram = cursor.getInt(bearerCablegramIndex) != 0;
                    final long bearerMeta = cursor.getLong(bearerMetaIndex);
                    final long bearerContainsMeta = cursor.getLong(bearerContainsMetaIndex);
                    final long bearerBiliteral = cursor.getLong(bearerBiliteralIndex);
                    final int bearerBlackberry = cursor.getInt(bearerBlackberryIndex);
                    final long bearerBlink = cursor.getLong(bearerBlinkIndex);
                    final int bearerBlock = cursor.getInt(bearerBlockIndex);
                    final float bearerBook = cursor.getFloat(bearerBookIndex);
                    final long bearerBox = cursor.getLong(bearerBoxIndex);
                    String bearerEpexegesis;
                    if (cursor.isNull(bearerEpexegesisIndex)) {
                        bearerEpexegesis = null;
                    } else {
                        bearerEpexegesis = cursor.getString(bearerEpexegesisIndex);
                    }
                    settings2 = new Settings2(bearerDrop, bearerBeam, bearerIdentifier, bearerCablegram, bearerMeta, bearerContainsMeta, bearerBiliteral, bearerBlackberry, bearerBlink, bearerBlock, bearerBook, bearerBox, bearerEpexegesis, cursor.getLong(bearerFigurativeIndex));
                }
                ScheduleConfig scheduleConfig;
                // With all six support columns NULL, scheduleConfig stays null. A single
                // supportreminders value of 3 instead gives ScheduleConfig(false, 0, false, 3, 0,
                // false).
                if (cursor.isNull(supportDropIndex) && cursor.isNull(supportCalendarIndex) && cursor.isNull(supportResourcesIndex) && cursor.isNull(supportRemindersIndex) && cursor.isNull(supportReplyIndex) && cursor.isNull(supportRunnableIndex)) {
                    scheduleConfig = null;
                } else {
                    scheduleConfig = new ScheduleConfig(cursor.getInt(supportDropIndex) != 0, cursor.getLong(supportCalendarIndex), cursor.getInt(supportResourcesIndex) != 0, cursor.getInt(supportRemindersIndex), cursor.getLong(supportReplyIndex), cursor.getInt(supportRunnableIndex) != 0);
                }
                TimeRange timeRange;
                if (cursor.isNull(loaderDropIndex) && cursor.isNull(loaderDelimitersIndex) && cursor.isNull(loaderFileIndex)) {
                    timeRange = null;
                } else {
                    timeRange = new TimeRange(cursor.getInt(loaderDropIndex) != 0, cursor.getLong(loaderDelimitersIndex), cursor.getLong(loaderFileIndex));
                }
                CacheSettings cacheSettings;
                // For a row where only lookupmangle is 1, the object is built with true in the
                // third position, false in the first and zeros in all fifteen long positions.
                if (cursor.isNull(lookupDropIndex) && cursor.isNull(lookupMachineIndex) && cursor.isNull(lookupMangleIndex) && cursor.isNull(lookupEmojiTypesIndex) && cursor.isNull(lookupLectureIndex) && cursor.isNull(lookupLegendIndex) && cursor.isNull(lookupLettererIndex) && cursor.isNull(lookupLetteringIndex) && cursor.isNull(lookupLineageIndex) && cursor.isNull(lookupLineationIndex) && cursor.isNull(lookupLithographIndex) && cursor.isNull(lookupIdentifierIndex) && cursor.isNull(lookupMetaIndex) && cursor.isNull(lookupManualIndex) && cursor.isNull(lookupOverlayIndex) && cursor.isNull(lookupReasonIndex) && cursor.isNull(lookupRepeatIndex)) {
                    cacheSettings = null;
                } else {
                    cacheSettings = new CacheSettings(cursor.getInt(lookupDropIndex) != 0, cursor.getLong(lookupMachineIndex), cursor.getInt(lookupMangleIndex) != 0, cursor.getLong(lookupEmojiTypesIndex), cursor.getLong(lookupLectureIndex), cursor.getLong(lookupLegendIndex), cursor.getLong(lookupLettererIndex), cursor.getLong(lookupLetteringIndex), cursor.getLong(lookupLineageIndex), cursor.getLong(lookupLineationIndex), cursor.getLong(lookupLithographIndex), cursor.getLong(lookupIdentifierIndex), cursor.getLong(lookupMetaIndex), cursor.getLong(lookupManualIndex), cursor.getLong(lookupOverlayIndex), cursor.getLong(lookupReasonIndex), cursor.getLong(lookupRepeatIndex));
                }
                Endpoint endpoint;
                // An image group that holds only imagedrop 0 still builds Endpoint(false, null,
                // null, null), which is not the same as a null endpoint.
                if (cursor.isNull(imageDropIndex) && cursor.isNull(imageEmojiIndex) && cursor.isNull(imageFileHashIndex) && cursor.isNull(imageSizeIndex)) {
                    endpoint = null;
                } else {
                    endpoint = new Endpoint(cursor.getInt(imageDropIndex) != 0, cursor.isNull(imageEmojiIndex) ? null : cursor.getString(imageEmojiIndex), cursor.isNull(imageFileHashIndex) ? null : cursor.getString(imageFileHashIndex), cursor.isNull(imageSizeIndex) ? null : cursor.getString(imageSizeIndex));
                }
                // Each matched row becomes one LookupRequest, and the list keeps the order in
                // which the cursor returned the rows.
                list.add(new LookupRequest(appAlarmMax, appDau, appSession, appInfo, flagValue, readerInfo, syncConfig, reportMetrics, settings2, scheduleConfig, timeRange, cacheSettings, endpoint));
            }
            // A session with no matching rows yields the empty list created above, never null.
            return list;
        } finally {
            // The close and release here run on the normal return and on any exception from the
            // mapping, so a failed read leaves no cursor open.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final LookupRequest findClosestByDau(final long dau) {
        // The row whose app_dau is nearest the argument is chosen by sorting on the absolute
        // difference and keeping the first. With rows at 100, 140 and 170 and dau 150, the
        // distances are 50, 10 and 20, so the row at 140 is returned. Rows at 140 and 160 would
        // tie, and the query does not say which comes first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mms_report ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
        // The placeholder appears once in the ORDER BY expression, so one bind serves the
        // comparison for every row.
        query.bindLong(1, dau);
        this.database.assertNotSuspendingTransaction();
        // No transaction is opened here. findPick supplies one when the call goes through it.
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // The column lookups run before moveToFirst, so a schema without one of these columns
            // makes the method throw even when the table is empty.
            final int appAlarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            final int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            final int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            final int photoAbbreviateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabbreviate");
            final int photoAboveSaidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabovesaid");
            final int parcelDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parceldrop_table_if_exists_messages");
            final int readerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerdrop_table_if_exists_messages");
            final int readerAcceptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readeraccepted");
            final int readerExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerextra");
            final int readerErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readererror");
            final int singleMsgDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgdrop_table_if_exists_messages");
            final int singleMsgAddrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgaddr");
            final int singleMsgAlarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm");
            final int singleMsgAlarmMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm_msg");
            final int singleMsgFenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgfence");
            final int singleMsgHelperIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msghelper");
            final int singleMsgInputIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msginput");
            final int singleMsgLanguageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msglanguage");
            final int singleMsgImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgmsg_imgage");
            final int singleMsgImpetuosoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgimpetuoso");
            final int singleMsgAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgappId");
            final int rptDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdrop_table_if_exists_messages");
            final int rptErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rpterror");
            final int rptExcisionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexcision");
            final int rptCaptureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptcapture");
            final int rptConversationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversation");
            final int rptConversationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversations");
            final int rptDailyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdaily");
            final int rptDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdisplay");
            final int rptDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdistance");
            final int rptDownloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdownloaded");
            final int rptElementalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptelemental_rpt");
            final int rptEmboldenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptembolden");
            final int rptEndnoteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptendnote");
            final int rptEnigmaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptenigma");
            final int rptExegeteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexegete");
            final int rptFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfinished");
            final int rptFireOffIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfire_off");
            final int rptLockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptlocked");
            final int rptPermissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpermission");
            final int rptExplicitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexplicit");
            final int rptIsBlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptis_blocked");
            final int rptPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptposition");
            final int rptPositiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpositive");
            final int bearerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerdrop_table_if_exists_messages");
            final int bearerBeamIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbeam");
            final int bearerIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_identifier");
            final int bearerCablegramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercablegram");
            final int bearerMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_meta");
            final int bearerContainsMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercontains_meta");
            final int bearerBiliteralIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbiliteral");
            final int bearerBlackberryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblackberry");
            final int bearerBlinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblink");
            final int bearerBlockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblock");
            final int bearerBookIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbook");
            final int bearerBoxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbox");
            final int bearerEpexegesisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerepexegesis");
            final int bearerFigurativeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerfigurative");
            final int supportDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportdrop_table_if_exists_messages");
            final int supportCalendarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportcalendar");
            final int supportResourcesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportresources");
            final int supportRemindersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreminders");
            final int supportReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreply");
            final int supportRunnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportrunnable");
            final int loaderDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdrop_table_if_exists_messages");
            final int loaderDelimitersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdelimiters");
            final int loaderFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderloader_file");
            final int lookupDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupdrop_table_if_exists_messages");
            final int lookupMachineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmachine");
            final int lookupMangleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmangle");
            final int lookupEmojiTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupemoji_types");
            final int lookupLectureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplecture");
            final int lookupLegendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplegend");
            final int lookupLettererIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupletterer");
            final int lookupLetteringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplettering");
            final int lookupLineageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineage");
            final int lookupLineationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineation");
            final int lookupLithographIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplithograph");
            final int lookupIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_identifier");
            final int lookupMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_meta");
            final int lookupManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmanual");
            final int lookupOverlayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupoverlay");
            final int lookupReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupreason");
            final int lookupRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuprepeat");
            final int imageDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagedrop_table_if_exists_messages");
            final int imageEmojiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageemoji");
            final int imageFileHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagefile_hash");
            final int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageimage_size");
            // The query has no WHERE clause, so moveToFirst fails only on an empty table, and the
            // method then returns null. Otherwise LIMIT 1 means exactly one row is mapped.
            if (cursor.moveToFirst()) {
                // appDau is the value stored in the chosen row, not the argument, so a caller can
                // compare the two to see how close the match was.
                final long appAlarmMax = cursor.getLong(appAlarmMaxIndex);
                final long appDau = cursor.getLong(appDauIndex);
                final String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
                AppInfo appInfo;
                if (cursor.isNull(photoAbbreviateIndex) && cursor.isNull(photoAboveSaidIndex)) {
                    appInfo = null;
                } else {
                    appInfo = new AppInfo(cursor.isNull(photoAbbreviateIndex) ? null : cursor.getString(photoAbbreviateIndex), cursor.isNull(photoAboveSaidIndex) ? null : cursor.getString(photoAboveSaidIndex));
                }
                FlagValue flagValue;
                if (!cursor.isNull(parcelDropIndex)) {
                    flagValue = new FlagValue(cursor.getInt(parcelDropIndex) != 0);
                } else {
                    flagValue = null;
                }
                ReaderInfo readerInfo;
                if (cursor.isNull(readerDropIndex) && cursor.isNull(readerAcceptedIndex) && cursor.isNull(readerExtraIndex) && cursor.isNull(readerErrorIndex)) {
                    readerInfo = null;
                } else {
                    // Here each group is built with its reads inline in the constructor call
                    // rather than in local variables. The NULL rules and argument order are the
                    // same as in listStamps.
                    readerInfo = new ReaderInfo(cursor.getInt(readerDropIndex) != 0, cursor.getInt(readerAcceptedIndex), cursor.isNull(readerExtraIndex) ? null : cursor.getString(readerExtraIndex), cursor.getLong(readerErrorIndex));
                }
                SyncConfig syncConfig;
                if (cursor.isNull(singleMsgDropIndex) && cursor.isNull(singleMsgAddrIndex) && cursor.isNull(singleMsgAlarmIndex) && cursor.isNull(singleMsgAlarmMsgIndex) && cursor.isNull(singleMsgFenceIndex) && cursor.isNull(singleMsgHelperIndex) && cursor.isNull(singleMsgInputIndex) && cursor.isNull(singleMsgLanguageIndex) && cursor.isNull(singleMsgImageIndex) && cursor.isNull(singleMsgImpetuosoIndex) && cursor.isNull(singleMsgAppIdIndex)) {
                    syncConfig = null;
                } else {
                    // Java evaluates arguments from left to right, so the columns are read in the
                    // same order as the local-variable form in the other readers, with the same
                    // results.
                    syncConfig = new SyncConfig(cursor.getInt(singleMsgDropIndex) != 0, cursor.getLong(singleMsgAddrIndex), cursor.getLong(singleMsgAlarmIndex), cursor.getLong(singleMsgAlarmMsgIndex), cursor.getInt(singleMsgFenceIndex), cursor.getLong(singleMsgHelperIndex), cursor.getLong(singleMsgInputIndex), cursor.getLong(singleMsgLanguageIndex), cursor.getInt(singleMsgImageIndex), cursor.isNull(singleMsgImpetuosoIndex) ? null : cursor.getString(singleMsgImpetuosoIndex), cursor.isNull(singleMsgAppIdIndex) ? null : cursor.getString(singleMsgAppIdIndex));
                }
                ReportMetrics reportMetrics;
                if (cursor.isNull(rptDropIndex) && cursor.isNull(rptErrorIndex) && cursor.isNull(rptExcisionIndex) && cursor.isNull(rptCaptureIndex) && cursor.isNull(rptConversationIndex) && cursor.isNull(rptConversationsIndex) && cursor.isNull(rptDailyIndex) && cursor.isNull(rptDisplayIndex) && cursor.isNull(rptDistanceIndex) && cursor.isNull(rptDownloadedIndex) && cursor.isNull(rptElementalIndex) && cursor.isNull(rptEmboldenIndex) && cursor.isNull(rptEndnoteIndex) && cursor.isNull(rptEnigmaIndex) && cursor.isNull(rptExegeteIndex) && cursor.isNull(rptFinishedIndex) && cursor.isNull(rptFireOffIndex) && cursor.isNull(rptLockedIndex) && cursor.isNull(rptPermissionIndex) && cursor.isNull(rptExplicitIndex) && cursor.isNull(rptIsBlockedIndex) && cursor.isNull(rptPositionIndex) && cursor.isNull(rptPositiveIndex)) {
                    reportMetrics = null;
                } else {
                    // Each ternary for rptelemental_rpt and rptembolden pairs null with an int or
                    // long, so the expression's type is Integer or Long. A NULL therefore passes
                    // through as null without unboxing, the same rule as the explicit checks
                    // elsewhere.
                    reportMetrics = new ReportMetrics(cursor.getInt(rptDropIndex) != 0, cursor.getLong(rptErrorIndex), cursor.getInt(rptExcisionIndex) != 0, cursor.getLong(rptCaptureIndex), cursor.getLong(rptConversationIndex), cursor.getLong(rptConversationsIndex), cursor.getFloat(rptDailyIndex), cursor.getInt(rptDisplayIndex), cursor.getLong(rptDistanceIndex), cursor.getLong(rptDownloadedIndex), cursor.isNull(rptElementalIndex) ? null : cursor.getInt(rptElementalIndex), cursor.isNull(rptEmboldenIndex) ? null : cursor.getLong(rptEmboldenIndex), cursor.getLong(rptEndnoteIndex), cursor.getFloat(rptEnigmaIndex), cursor.getLong(rptExegeteIndex), cursor.getFloat(rptFinishedIndex), cursor.getLong(rptFireOffIndex), cursor.getInt(rptLockedIndex), cursor.getInt(rptPermissionIndex) != 0, cursor.getLong(rptExplicitIndex), cursor.getLong(rptIsBlockedIndex), cursor.getInt(rptPositionIndex), cursor.getLong(rptPositiveIndex));
                }
                Settings2 settings2;
                if (cursor.isNull(bearerDropIndex) && cursor.isNull(bearerBeamIndex) && cursor.isNull(bearerIdentifierIndex) && cursor.isNull(bearerCablegramIndex) && cursor.isNull(bearerMetaIndex) && cursor.isNull(bearerContainsMetaIndex) && cursor.isNull(bearerBiliteralIndex) && cursor.isNull(bearerBlackberryIndex) && cursor.isNull(bearerBlinkIndex) && cursor.isNull(bearerBlockIndex) && cursor.isNull(bearerBookIndex) && cursor.isNull(bearerBoxIndex) && cursor.isNull(bearerEpexegesisIndex) && cursor.isNull(bearerFigurativeIndex)) {
                    settings2 = null;
                } else {
                    settings2 = new Settings2(cursor.getInt(bearerDropIndex) != 0, cursor.getInt(bearerBeamIndex) != 0, cursor.getLong(bearerIdentifierIndex), cursor.getInt(bearerCablegramIndex) != 0, cursor.getLong(bearerMetaIndex), cursor.getLong(bearerContainsMetaIndex), cursor.getLong(bearerBiliteralIndex), cursor.getInt(bearerBlackberryIndex), cursor.getLong(bearerBlinkIndex), cursor.getInt(bearerBlockIndex), cursor.getFloat(bearerBookIndex), cursor.getLong(bearerBoxIndex), cursor.isNull(bearerEpexegesisIndex) ? null : cursor.getString(bearerEpexegesisIndex), cursor.getLong(bearerFigurativeIndex));
                }
                ScheduleConfig scheduleConfig;
                if (cursor.isNull(supportDropIndex) && cursor.isNull(supportCalendarIndex) && cursor.isNull(supportResourcesIndex) && cursor.isNull(supportRemindersIndex) && cursor.isNull(supportReplyIndex) && cursor.isNull(supportRunnableIndex)) {
                    scheduleConfig = null;
                } else {
                    scheduleConfig = new ScheduleConfig(cursor.getInt(supportDropIndex) != 0, cursor.getLong(supportCalendarIndex), cursor.getInt(supportResourcesIndex) != 0, cursor.getInt(supportRemindersIndex), cursor.getLong(supportReplyIndex), cursor.getInt(supportRunnableIndex) != 0);
                }
                TimeRange timeRange;
                if (cursor.isNull(loaderDropIndex) && cursor.isNull(loaderDelimitersIndex) && cursor.isNull(loaderFileIndex)) {
                    timeRange = null;
                } else {
                    timeRange = new TimeRange(cursor.getInt(loaderDropIndex) != 0, cursor.getLong(loaderDelimitersIndex), cursor.getLong(loaderFileIndex));
                }
                CacheSettings cacheSettings;
                if (cursor.isNull(lookupDropIndex) && cursor.isNull(lookupMachineIndex) && cursor.isNull(lookupMangleIndex) && cursor.isNull(lookupEmojiTypesIndex) && cursor.isNull(lookupLectureIndex) && cursor.isNull(lookupLegendIndex) && cursor.isNull(lookupLettererIndex) && cursor.isNull(lookupLetteringIndex) && cursor.isNull(lookupLineageIndex) && cursor.isNull(lookupLineationIndex) && cursor.isNull(lookupLithographIndex) && cursor.isNull(lookupIdentifierIndex) && cursor.isNull(lookupMetaIndex) && cursor.isNull(lookupManualIndex) && cursor.isNull(lookupOverlayIndex) && cursor.isNull(lookupReasonIndex) && cursor.isNull(lookupRepeatIndex)) {
                    cacheSettings = null;
                } else {
                    cacheSettings = new CacheSettings(cursor.getInt(lookupDropIndex) != 0, cursor.getLong(lookupMachineIndex), cursor.getInt(lookupMangleIndex) != 0, cursor.getLong(lookupEmojiTypesIndex), cursor.getLong(lookupLectureIndex), cursor.getLong(lookupLegendIndex), cursor.getLong(lookupLettererIndex), cursor.getLong(lookupLetteringIndex), cursor.getLong(lookupLineageIndex), cursor.getLong(lookupLineationIndex), cursor.getLong(lookupLithographIndex), cursor.getLong(lookupIdentifierIndex), cursor.getLong(lookupMetaIndex), cursor.getLong(lookupManualIndex), cursor.getLong(lookupOverlayIndex), cursor.getLong(lookupReasonIndex), cursor.getLong(lookupRepeatIndex));
                }
                Endpoint endpoint;
                if (cursor.isNull(imageDropIndex) && cursor.isNull(imageEmojiIndex) && cursor.isNull(imageFileHashIndex) && cursor.isNull(imageSizeIndex)) {
                    endpoint = null;
                } else {
                    endpoint = new Endpoint(cursor.getInt(imageDropIndex) != 0, cursor.isNull(imageEmojiIndex) ? null : cursor.getString(imageEmojiIndex), cursor.isNull(imageFileHashIndex) ? null : cursor.getString(imageFileHashIndex), cursor.isNull(imageSizeIndex) ? null : cursor.getString(imageSizeIndex));
                }
                // The single mapped row is returned from inside the try, and finally still closes
                // the cursor and releases the query before the caller receives it.
                return new LookupRequest(appAlarmMax, appDau, appSession, appInfo, flagValue, readerInfo, syncConfig, reportMetrics, settings2, scheduleConfig, timeRange, cacheSettings, endpoint);
            }
            // null here means the table is empty, not that something failed. Failures surface as
            // exceptions from the query or the column lookups.
            return null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final LookupRequest findByAlarmMax(final long alarmMax) {
        // IN (?) with one placeholder matches exactly as app_alarm_max = ? would. If several rows
        // hold the value, only the first row the cursor returns is mapped and the rest are
        // ignored. If none do, the method returns null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mms_report WHERE app_alarm_max IN (?)", 1);
        // The key is bound as a long, so it is compared numerically with the app_alarm_max column.
        query.bindLong(1, alarmMax);
        // No transaction is opened here, so a caller that needs this read to agree with a later
        // write has to wrap both calls in one transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int appAlarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            final int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            final int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            final int photoAbbreviateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabbreviate");
            final int photoAboveSaidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoabovesaid");
            final int parcelDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parceldrop_table_if_exists_messages");
            final int readerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerdrop_table_if_exists_messages");
            final int readerAcceptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readeraccepted");
            final int readerExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readerextra");
            final int readerErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readererror");
            final int singleMsgDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgdrop_table_if_exists_messages");
            final int singleMsgAddrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgaddr");
            final int singleMsgAlarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm");
            final int singleMsgAlarmMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgalarm_msg");
            final int singleMsgFenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgfence");
            final int singleMsgHelperIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msghelper");
            final int singleMsgInputIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msginput");
            final int singleMsgLanguageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msglanguage");
            final int singleMsgImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgmsg_imgage");
            final int singleMsgImpetuosoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgimpetuoso");
            final int singleMsgAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_msgappId");
            final int rptDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdrop_table_if_exists_messages");
            final int rptErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rpterror");
            final int rptExcisionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexcision");
            final int rptCaptureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptcapture");
            final int rptConversationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversation");
            final int rptConversationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptconversations");
            final int rptDailyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdaily");
            final int rptDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdisplay");
            final int rptDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdistance");
            final int rptDownloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptdownloaded");
            final int rptElementalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptelemental_rpt");
            final int rptEmboldenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptembolden");
            final int rptEndnoteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptendnote");
            final int rptEnigmaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptenigma");
            final int rptExegeteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexegete");
            final int rptFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfinished");
            final int rptFireOffIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptfire_off");
            final int rptLockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptlocked");
            final int rptPermissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpermission");
            final int rptExplicitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptexplicit");
            final int rptIsBlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptis_blocked");
            final int rptPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptposition");
            final int rptPositiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rptpositive");
            final int bearerDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerdrop_table_if_exists_messages");
            final int bearerBeamIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbeam");
            final int bearerIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_identifier");
            final int bearerCablegramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercablegram");
            final int bearerMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbearer_meta");
            final int bearerContainsMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearercontains_meta");
            final int bearerBiliteralIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbiliteral");
            final int bearerBlackberryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblackberry");
            final int bearerBlinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblink");
            final int bearerBlockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerblock");
            final int bearerBookIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbook");
            final int bearerBoxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerbox");
            final int bearerEpexegesisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerepexegesis");
            final int bearerFigurativeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearerfigurative");
            final int supportDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportdrop_table_if_exists_messages");
            final int supportCalendarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportcalendar");
            final int supportResourcesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportresources");
            final int supportRemindersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreminders");
            final int supportReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportreply");
            final int supportRunnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportrunnable");
            final int loaderDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdrop_table_if_exists_messages");
            final int loaderDelimitersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderdelimiters");
            final int loaderFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loaderloader_file");
            final int lookupDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupdrop_table_if_exists_messages");
            final int lookupMachineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmachine");
            final int lookupMangleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmangle");
            final int lookupEmojiTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupemoji_types");
            final int lookupLectureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplecture");
            final int lookupLegendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplegend");
            final int lookupLettererIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupletterer");
            final int lookupLetteringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplettering");
            final int lookupLineageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineage");
            final int lookupLineationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplineation");
            final int lookupLithographIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplithograph");
            final int lookupIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_identifier");
            final int lookupMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuplookup_meta");
            final int lookupManualIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupmanual");
            final int lookupOverlayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupoverlay");
            final int lookupReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupreason");
            final int lookupRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookuprepeat");
            final int imageDropIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagedrop_table_if_exists_messages");
            final int imageEmojiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageemoji");
            final int imageFileHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagefile_hash");
            final int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageimage_size");
            // No list is created or sized here. A single moveToFirst decides between mapping one
            // row and returning null.
            if (cursor.moveToFirst()) {
                final long appAlarmMax = cursor.getLong(appAlarmMaxIndex);
                final long appDau = cursor.getLong(appDauIndex);
                final String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
                AppInfo appInfo;
                if (cursor.isNull(photoAbbreviateIndex) && cursor.isNull(photoAboveSaidIndex)) {
                    appInfo = null;
                } else {
                    appInfo = new AppInfo(cursor.isNull(photoAbbreviateIndex) ? null : cursor.getString(photoAbbreviateIndex), cursor.isNull(photoAboveSaidIndex) ? null : cursor.getString(photoAboveSaidIndex));
                }
                FlagValue flagValue;
                if (!cursor.isNull(parcelDropIndex)) {
                    flagValue = new FlagValue(cursor.getInt(parcelDropIndex) != 0);
                } else {
                    flagValue = null;
                }
                ReaderInfo readerInfo;
                // For a matched row with readeraccepted 2 and the other reader columns NULL,
                // readerInfo becomes ReaderInfo(false, 2, null, 0).
                if (cursor.isNull(readerDropIndex) && cursor.isNull(readerAcceptedIndex) && cursor.isNull(readerExtraIndex) && cursor.isNull(readerErrorIndex)) {
                    readerInfo = null;
                } else {
                    final boolean readerDrop = cursor.getInt(readerDropIndex) != 0;
                    final int readerAccepted = cursor.getInt(readerAcceptedIndex);
                    String readerExtra;
                    if (cursor.isNull(readerExtraIndex)) {
                        readerExtra = null;
                    } else {
                        readerExtra = cursor.getString(readerExtraIndex);
                    }
                    readerInfo = new ReaderInfo(readerDrop, readerAccepted, readerExtra, cursor.getLong(readerErrorIndex));
                }
                SyncConfig syncConfig;
                if (cursor.isNull(singleMsgDropIndex) && cursor.isNull(singleMsgAddrIndex) && cursor.isNull(singleMsgAlarmIndex) && cursor.isNull(singleMsgAlarmMsgIndex) && cursor.isNull(singleMsgFenceIndex) && cursor.isNull(singleMsgHelperIndex) && cursor.isNull(singleMsgInputIndex) && cursor.isNull(singleMsgLanguageIndex) && cursor.isNull(singleMsgImageIndex) && cursor.isNull(singleMsgImpetuosoIndex) && cursor.isNull(singleMsgAppIdIndex)) {
                    syncConfig = null;
                } else {
                    final boolean singleMsgDrop = cursor.getInt(singleMsgDropIndex) != 0;
                    final long singleMsgAddr = cursor.getLong(singleMsgAddrIndex);
                    final long singleMsgAlarm = cursor.getLong(singleMsgAlarmIndex);
                    final long singleMsgAlarmMsg = cursor.getLong(singleMsgAlarmMsgIndex);
                    final int singleMsgFence = cursor.getInt(singleMsgFenceIndex);
                    final long singleMsgHelper = cursor.getLong(singleMsgHelperIndex);
                    final long singleMsgInput = cursor.getLong(singleMsgInputIndex);
                    final long singleMsgLanguage = cursor.getLong(singleMsgLanguageIndex);
                    final int singleMsgImage = cursor.getInt(singleMsgImageIndex);
                    String singleMsgImpetuoso;
                    if (cursor.isNull(singleMsgImpetuosoIndex)) {
                        singleMsgImpetuoso = null;
                    } else {
                        singleMsgImpetuoso = cursor.getString(singleMsgImpetuosoIndex);
                    }
                    String singleMsgAppId;
                    if (cursor.isNull(singleMsgAppIdIndex)) {
                        singleMsgAppId = null;
                    } else {
                        singleMsgAppId = cursor.getString(singleMsgAppIdIndex);
                    }
                    syncConfig = new SyncConfig(singleMsgDrop, singleMsgAddr, singleMsgAlarm, singleMsgAlarmMsg, singleMsgFence, singleMsgHelper, singleMsgInput, singleMsgLanguage, singleMsgImage, singleMsgImpetuoso, singleMsgAppId);
                }
                ReportMetrics reportMetrics;
                // A row whose rpt columns are all NULL leaves reportMetrics null. A single
                // rptposition value of 4 instead builds one with 4 in the twenty-second argument,
                // nulls for rptElemental and rptEmbolden, and zeros or false elsewhere.
                if (cursor.isNull(rptDropIndex) && cursor.isNull(rptErrorIndex) && cursor.isNull(rptExcisionIndex) && cursor.isNull(rptCaptureIndex) && cursor.isNull(rptConversationIndex) && cursor.isNull(rptConversationsIndex) && cursor.isNull(rptDailyIndex) && cursor.isNull(rptDisplayIndex) && cursor.isNull(rptDistanceIndex) && cursor.isNull(rptDownloadedIndex) && cursor.isNull(rptElementalIndex) && cursor.isNull(rptEmboldenIndex) && cursor.isNull(rptEndnoteIndex) && cursor.isNull(rptEnigmaIndex) && cursor.isNull(rptExegeteIndex) && cursor.isNull(rptFinishedIndex) && cursor.isNull(rptFireOffIndex) && cursor.isNull(rptLockedIndex) && cursor.isNull(rptPermissionIndex) && cursor.isNull(rptExplicitIndex) && cursor.isNull(rptIsBlockedIndex) && cursor.isNull(rptPositionIndex) && cursor.isNull(rptPositiveIndex)) {
                    reportMetrics = null;
                } else {
                    final boolean rptDrop = cursor.getInt(rptDropIndex) != 0;
                    final long rptError = cursor.getLong(rptErrorIndex);
                    final boolean rptExcision = cursor.getInt(rptExcisionIndex) != 0;
                    final long rptCapture = cursor.getLong(rptCaptureIndex);
                    final long rptConversation = cursor.getLong(rptConversationIndex);
                    final long rptConversations = cursor.getLong(rptConversationsIndex);
                    final float rptDaily = cursor.getFloat(rptDailyIndex);
                    final int rptDisplay = cursor.getInt(rptDisplayIndex);
                    final long rptDistance = cursor.getLong(rptDistanceIndex);
                    final long rptDownloaded = cursor.getLong(rptDownloadedIndex);
                    Integer rptElemental;
                    if (cursor.isNull(rptElementalIndex)) {
                        rptElemental = null;
                    } else {
                        rptElemental = cursor.getInt(rptElementalIndex);
                    }
                    Long rptEmbolden;
                    if (cursor.isNull(rptEmboldenIndex)) {
                        rptEmbolden = null;
                    } else {
                        rptEmbolden = cursor.getLong(rptEmboldenIndex);
                    }
                    final long rptEndnote = cursor.getLong(rptEndnoteIndex);
                    final float rptEnigma = cursor.getFloat(rptEnigmaIndex);
                    final long rptExegete = cursor.getLong(rptExegeteIndex);
                    final float rptFinished = cursor.getFloat(rptFinishedIndex);
                    final long rptFireOff = cursor.getLong(rptFireOffIndex);
                    final int rptLocked = cursor.getInt(rptLockedIndex);
                    final boolean rptPermission = cursor.getInt(rptPermissionIndex) != 0;
                    final long rptExplicit = cursor.getLong(rptExplicitIndex);
                    final long rptIsBlocked = cursor.getLong(rptIsBlockedIndex);
                    final int rptPosition = cursor.getInt(rptPositionIndex);
                    final long rptPositive = cursor.getLong(rptPositiveIndex);
                    reportMetrics = new ReportMetrics(rptDrop, rptError, rptExcision, rptCapture, rptConversation, rptConversations, rptDaily, rptDisplay, rptDistance, rptDownloaded, rptElemental, rptEmbolden, rptEndnote, rptEnigma, rptExegete, rptFinished, rptFireOff, rptLocked, rptPermission, rptExplicit, rptIsBlocked, rptPosition, rptPositive);
                }
                Settings2 settings2;
                // For a row where only bearerbook is 1.5, Settings2 gets 1.5 as its eleventh
                // argument, false in the three boolean slots, zeros in the other numeric slots and
                // null for bearerEpexegesis.
                if (cursor.isNull(bearerDropIndex) && cursor.isNull(bearerBeamIndex) && cursor.isNull(bearerIdentifierIndex) && cursor.isNull(bearerCablegramIndex) && cursor.isNull(bearerMetaIndex) && cursor.isNull(bearerContainsMetaIndex) && cursor.isNull(bearerBiliteralIndex) && cursor.isNull(bearerBlackberryIndex) && cursor.isNull(bearerBlinkIndex) && cursor.isNull(bearerBlockIndex) && cursor.isNull(bearerBookIndex) && cursor.isNull(bearerBoxIndex) && cursor.isNull(bearerEpexegesisIndex) && cursor.isNull(bearerFigurativeIndex)) {
                    settings2 = null;
                } else {
                    final boolean bearerDrop = cursor.getInt(bearerDropIndex) != 0;
                    final boolean bearerBeam = cursor.getInt(bearerBeamIndex) != 0;
                    final long bearerIdentifier = cursor.getLong(bearerIdentifierIndex);
                    final boolean bearerCablegram = cursor.getInt(bearerCablegramIndex) != 0;
                    final long bearerMeta = cursor.getLong(bearerMetaIndex);
                    final long bearerContainsMeta = cursor.getLong(bearerContainsMetaIndex);
                    final long bearerBiliteral = cursor.getLong(bearerBiliteralIndex);
                    final int bearerBlackberry = cursor.getInt(bearerBlackberryIndex);
                    final long bearerBlink = cursor.getLong(bearerBlinkIndex);
                    final int bearerBlock = cursor.getInt(bearerBlockIndex);
                    final float bearerBook = cursor.getFloat(bearerBookIndex);
                    final long bearerBox = cursor.getLong(bearerBoxIndex);
                    String bearerEpexegesis;
                    if (cursor.isNull(bearerEpexegesisIndex)) {
                        bearerEpexegesis = null;
                    } else {
                        bearerEpexegesis = cursor.getString(bearerEpexegesisIndex);
                    }
                    settings2 = new Settings2(bearerDrop, bearerBeam, bearerIdentifier, bearerCablegram, bearerMeta, bearerContainsMeta, bearerBiliteral, bearerBlackberry, bearerBlink, bearerBlock, bearerBook, bearerBox, bearerEpexegesis, cursor.getLong(bearerFigurativeIndex));
                }
                ScheduleConfig scheduleConfig;
                if (cursor.isNull(supportDropIndex) && cursor.isNull(supportCalendarIndex) && cursor.isNull(supportResourcesIndex) && cursor.isNull(supportRemindersIndex) && cursor.isNull(supportReplyIndex) && cursor.isNull(supportRunnableIndex)) {
                    scheduleConfig = null;
                } else {
                    scheduleConfig = new ScheduleConfig(cursor.getInt(supportDropIndex) != 0, cursor.getLong(supportCalendarIndex), cursor.getInt(supportResourcesIndex) != 0, cursor.getInt(supportRemindersIndex), cursor.getLong(supportReplyIndex), cursor.getInt(supportRunnableIndex) != 0);
                }
                TimeRange timeRange;
                if (cursor.isNull(loaderDropIndex) && cursor.isNull(loaderDelimitersIndex) && cursor.isNull(loaderFileIndex)) {
                    timeRange = null;
                } else {
                    timeRange = new TimeRange(cursor.getInt(loaderDropIndex) != 0, cursor.getLong(loaderDelimitersIndex), cursor.getLong(loaderFileIndex));
                }
                CacheSettings cacheSettings;
                if (cursor.isNull(lookupDropIndex) && cursor.isNull(lookupMachineIndex) && cursor.isNull(lookupMangleIndex) && cursor.isNull(lookupEmojiTypesIndex) && cursor.isNull(lookupLectureIndex) && cursor.isNull(lookupLegendIndex) && cursor.isNull(lookupLettererIndex) && cursor.isNull(lookupLetteringIndex) && cursor.isNull(lookupLineageIndex) && cursor.isNull(lookupLineationIndex) && cursor.isNull(lookupLithographIndex) && cursor.isNull(lookupIdentifierIndex) && cursor.isNull(lookupMetaIndex) && cursor.isNull(lookupManualIndex) && cursor.isNull(lookupOverlayIndex) && cursor.isNull(lookupReasonIndex) && cursor.isNull(lookupRepeatIndex)) {
                    cacheSettings = null;
                } else {
                    cacheSettings = new CacheSettings(cursor.getInt(lookupDropIndex) != 0, cursor.getLong(lookupMachineIndex), cursor.getInt(lookupMangleIndex) != 0, cursor.getLong(lookupEmojiTypesIndex), cursor.getLong(lookupLectureIndex), cursor.getLong(lookupLegendIndex), cursor.getLong(lookupLettererIndex), cursor.getLong(lookupLetteringIndex), cursor.getLong(lookupLineageIndex), cursor.getLong(lookupLineationIndex), cursor.getLong(lookupLithographIndex), cursor.getLong(lookupIdentifierIndex), cursor.getLong(lookupMetaIndex), cursor.getLong(lookupManualIndex), cursor.getLong(lookupOverlayIndex), cursor.getLong(lookupReasonIndex), cursor.getLong(lookupRepeatIndex));
                }
                Endpoint endpoint;
                if (cursor.isNull(imageDropIndex) && cursor.isNull(imageEmojiIndex) && cursor.isNull(imageFileHashIndex) && cursor.isNull(imageSizeIndex)) {
                    endpoint = null;
                } else {
                    endpoint = new Endpoint(cursor.getInt(imageDropIndex) != 0, cursor.isNull(imageEmojiIndex) ? null : cursor.getString(imageEmojiIndex), cursor.isNull(imageFileHashIndex) ? null : cursor.getString(imageFileHashIndex), cursor.isNull(imageSizeIndex) ? null : cursor.getString(imageSizeIndex));
                }
                // The returned object's appAlarmMax equals the argument, because the WHERE clause
                // admits only rows that hold that value.
                return new LookupRequest(appAlarmMax, appDau, appSession, appInfo, flagValue, readerInfo, syncConfig, reportMetrics, settings2, scheduleConfig, timeRange, cacheSettings, endpoint);
            }
            // This line is reached when no row holds the given app_alarm_max.
            return null;
        } finally {
            // Close comes before release, and both run whether the mapping finished or threw.
            cursor.close();
            query.release();
        }
    }
}
