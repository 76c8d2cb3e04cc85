/*
 * Routes each incoming request to a handler chosen by its runtime type. Each handler picks an
 * accessor, a DAO or a hand-written Room query for the request's table or row kind, wraps the
 * result in a Success or Failure outcome and passes it to the request's callback. An unsupported
 * kind becomes Failure(UnsupportedOperationException) delivered through the callback, not a thrown
 * error. Anything thrown while handling, including from a callback, is caught in handleRequest and
 * sent to RequestErrors.report. Handlers share the database and the lazily built result mapper,
 * and the three raw queries read their cursors directly and release them in finally blocks.
 */
package com.calldorado.lookup.dispatch2

import android.content.SharedPreferences
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import com.calldorado.lookup.ReminderDb
import com.calldorado.lookup.core.AttributeRow
import com.calldorado.lookup.core.AttributeTable
import com.calldorado.lookup.core.LinkRow
import com.calldorado.lookup.core.LinkTable
import com.calldorado.lookup.core.PrimaryRow
import com.calldorado.lookup.core.PrimaryTable
import com.calldorado.lookup.core.TableDescriptor
import com.calldorado.lookup.core.events.EventRow
import com.calldorado.lookup.core.events.EventTable
import com.calldorado.lookup.core.tables.CoreRow
import com.calldorado.lookup.core.tables.CoreTable
import com.calldorado.lookup.core.tables.entries.EntryRow
import com.calldorado.lookup.core.tables.entries.EntryTable
import com.calldorado.lookup.core.tables.entries.grouping.EntryGrouping
import com.calldorado.lookup.store.reminder.EntityResolver
import com.calldorado.lookup.dispatch2.sources.counts.SourceCountRequest
import com.calldorado.lookup.dispatch2.sources.counts.reminders.ReminderRequest
import com.calldorado.lookup.exchange.sync.tracking.errors.RequestErrors
import com.calldorado.lookup.exchange.sync.views.comments.CommentRow
import com.calldorado.lookup.exchange.sync.views.comments.CommentTable
import com.calldorado.lookup.gateway.FetchRequest
import com.calldorado.lookup.gateway.requests.base.Request
import com.calldorado.lookup.kits.groups.GroupRow
import com.calldorado.lookup.kits.groups.GroupTable
import com.calldorado.lookup.kits.groups.related.RelatedGroupRow
import com.calldorado.lookup.kits.groups.related.RelatedGroupTable
import com.calldorado.lookup.mapping.keys.SessionKeys
import com.calldorado.lookup.mutations.GroupedFindRequest
import com.calldorado.lookup.mutations.single.UpsertRequest
import com.calldorado.lookup.mutations.single.WriteRowRequest
import com.calldorado.lookup.outcome.Outcomes
import com.calldorado.lookup.outcome.SelectRequest
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.outcome.types.Outcome
import com.calldorado.lookup.outcome.types.Success
import com.calldorado.lookup.query.AccessorQueries
import com.calldorado.lookup.records.RecordRow
import com.calldorado.lookup.records.RecordTable
import com.calldorado.lookup.records.settings.SettingsRow
import com.calldorado.lookup.records.settings.SettingsTable
import com.calldorado.lookup.storage.StorageRow
import com.calldorado.lookup.storage.StorageTable
import com.calldorado.lookup.storage.history.versions.data.HistoryRow
import com.calldorado.lookup.storage.history.versions.data.HistoryTable
import com.calldorado.lookup.tasks.FindRequest
import com.calldorado.lookup.tasks.ScheduleRow
import com.calldorado.lookup.tasks.ScheduleTable
import com.calldorado.lookup.tasks.TaskRow
import com.calldorado.lookup.tasks.TaskTable
import com.calldorado.lookup.tasks.alarms.AlarmRow
import com.calldorado.lookup.tasks.alarms.AlarmTable
import com.calldorado.lookup.tasks.alarms.meta.AlarmExtraRow
import com.calldorado.lookup.tasks.alarms.meta.AlarmExtraTable
import com.calldorado.lookup.tasks.alarms.meta.AlarmMetaRow
import com.calldorado.lookup.tasks.alarms.meta.AlarmMetaTable
import com.calldorado.lookup.tasks.queries.SourceListRequest
import com.calldorado.lookup.tasks.queries.latest.LatestTypeRequest
import com.calldorado.lookup.work.ListRequest
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.work.SessionCommentsRequest
import com.calldorado.lookup.work.batch.FindByIdsRequest
import com.calldorado.lookup.writes.InsertMode
import com.calldorado.lookup.writes.ReplaceMode
import kotlinx.coroutines.sync.Mutex

/**
 * Every handler goes through database, either through EntityResolver accessors or through the DAOs
 * it exposes.
 */
class RequestDispatcher(
    val database: ReminderDb,
    preferences: SharedPreferences
) {
    val mutex = Mutex()

    // Mapper applied to upsert results, created on first use.
    val handlerLazy = lazy(DefaultMapperProvider)

    /**
     * Single entry point: it runs the matching handler and always returns normally, whether the
     * work succeeded, failed with an outcome or threw.
     */
    suspend fun handleRequest(request: Request) {
        // runCatching wraps both the handler and the callback it calls, so an exception thrown by
        // a consumer's callback is reported here exactly like a database error.
        val failure = runCatching<Unit> {
            when (request) {
                is WriteRowRequest -> handleReadRequest(request)
                is GroupedFindRequest -> handleGroupedRequest(request)
                is UpsertRequest -> handleWriteRequest(request)
                is LookupRequest -> handleBatchQuery(request)
                is ListRequest -> handleCountQuery(request)
                is SessionCommentsRequest -> handleCommentQuery(request)
                is SelectRequest -> {
                    // Runs the request's own query on the resolved accessor, and
                    // SelectResultMapper, built from the same request, shapes the raw result
                    // before the callback sees it.
                    val outcome = Outcomes.mapped(
                        EntityResolver.resolveEntity(request.table, database).select(request.query),
                        SelectResultMapper(request)
                    )
                    request.callback.invoke(outcome)
                }
                is FindByIdsRequest -> handleListQuery(request)
                is FetchRequest -> handleSettingQuery(request)
                is LatestTypeRequest -> {
                    // Asks the accessor for at most one row; firstOrNull turns an empty table into
                    // Success(null) instead of an exception.
                    val latest = EntityResolver.resolveEntity(TypesRow.table, database).list(1).firstOrNull()
                    request.callback.invoke(Success(latest))
                }
                is ReminderRequest -> handleClearRequest(request)
                is RemoveRequest -> handleSumRequest(request)
                is FindRequest -> handleSingleQuery(request)
                is SourceListRequest -> {
                    // The three source branches differ only in what the request's query lambda
                    // returns (rows, one row or a count); the dispatcher resolves the source and
                    // wraps the lambda's value in Success.
                    val source = EntityResolver.resolveSource(request.source, database)
                    val rows = request.query.invoke(source)
                    request.callback.invoke(Success(rows))
                }
                is SourceRowRequest -> {
                    val source = EntityResolver.resolveSource(request.source, database)
                    val row = request.query.invoke(source)
                    request.callback.invoke(Success(row))
                }
                is SourceCountRequest -> {
                    val source = EntityResolver.resolveSource(request.source, database)
                    val count = request.query.invoke(source)
                    request.callback.invoke(Success(count))
                }
            }
        }.exceptionOrNull()
        // Failures reported here never reach the request's callback, because the throw happened
        // before or during its call; callers waiting on the callback must not rely on it for
        // thrown errors.
        if (failure != null) {
            RequestErrors.report(request, failure)
        }
    }

    /**
     * When key is null, the row is matched by id alone; otherwise id and key must both match,
     * through findByIdAndKey. Comment and entry tables get a Failure outcome.
     */
    suspend fun handleSingleQuery(request: FindRequest) {
        val table = request.table
        val outcome: Outcome = when (table) {
            is HistoryTable, is TypesTable, is CoreTable, is SettingsTable, is StorageTable, is RecordTable,
            is PrimaryTable, is EventTable, is TaskTable, is ScheduleTable, is AlarmMetaTable, is AlarmTable,
            is LinkTable, is AttributeTable, is AlarmExtraTable, is GroupTable, is RelatedGroupTable -> {
                val key = request.key
                val accessor = EntityResolver.resolveEntity(table, database)
                val row = if (key == null) accessor.findById(request.id) else accessor.findByIdAndKey(request.id, key)
                Success(row)
            }
            is CommentTable, is EntryTable -> Failure(UnsupportedOperationException())
        }
        // The callback receives either Success(row), where row comes straight from the accessor
        // and may be null if nothing matched, or the unsupported Failure.
        request.callback.invoke(outcome)
    }

    /**
     * Looks rows up by request.key on every table kind except CommentTable, which yields a Failure
     * outcome.
     */
    suspend fun handleBatchQuery(request: LookupRequest) {
        val table = request.table
        val outcome: Outcome = when (table) {
            is EntryTable, is TypesTable, is HistoryTable, is CoreTable, is SettingsTable, is StorageTable,
            is RecordTable, is AlarmTable, is PrimaryTable, is EventTable, is TaskTable, is ScheduleTable,
            is LinkTable, is AttributeTable, is AlarmMetaTable, is AlarmExtraTable, is GroupTable,
            is RelatedGroupTable -> Success(EntityResolver.resolveEntity(table, database).lookup(request.key))
            is CommentTable -> Failure(UnsupportedOperationException())
        }
        request.callback.invoke(outcome)
    }

    /**
     * Only types and settings support id lists, each through its own hand-written query; every
     * other table kind returns a Failure outcome.
     */
    suspend fun handleListQuery(request: FindByIdsRequest) {
        // An empty id list short-circuits before the table check, so even an unsupported table
        // gets Success(emptyList) here and no SQL runs.
        val outcome: Outcome = if (request.ids.isEmpty()) {
            Success(emptyList<Any>())
        } else {
            when (request.table) {
                is TypesTable -> Success(queryTypes(request))
                is SettingsTable -> Success(querySettings(request))
                is CommentTable, is AlarmMetaTable, is StorageTable, is HistoryTable, is EntryTable, is CoreTable,
                is AlarmExtraTable, is TaskTable, is AlarmTable, is ScheduleTable, is LinkTable, is EventTable,
                is PrimaryTable, is AttributeTable, is GroupTable, is RelatedGroupTable,
                is RecordTable -> Failure(UnsupportedOperationException())
            }
        }
        request.callback.invoke(outcome)
    }

    /**
     * Builds the IN clause at run time because the number of ids varies; the rows come back in
     * cursor order and are capped by request.limit.
     */
    private fun queryTypes(request: FindByIdsRequest): ArrayList<TypesRow> {
        val typesDao = database.typesDao()
        val ids = request.ids
        val limit = request.limit
        val builder = StringUtil.newStringBuilder()
        // For three ids the finished SQL is "SELECT * FROM types WHERE abovementioned IN (?,?,?)
        // LIMIT ?", with ids at indices 1 to 3 and the limit at 4.
        builder.append("SELECT * FROM types WHERE abovementioned IN (")
        val size = ids.size
        StringUtil.appendPlaceholders(builder, size)
        val sql = builder.append(") LIMIT ").append("?").toString()
        // The limit is bound after all ids.
        val argCount = size + 1
        val statement = RoomSQLiteQuery.acquire(sql, argCount)
        var argIndex = 1
        for (id in ids) {
            // A null id is bound as SQL NULL; in SQL a comparison with NULL never matches, so such
            // an id adds no rows.
            if (id == null) {
                statement.bindNull(argIndex)
            } else {
                statement.bindLong(argIndex, id)
            }
            argIndex++
        }
        // argCount is both the placeholder count and the 1-based index of the final LIMIT
        // placeholder, so it must stay size + 1 if the SQL shape changes.
        statement.bindLong(argCount, limit.toLong())
        // Room check that this blocking query is not issued from inside a suspending transaction
        // on the same thread.
        typesDao.database.assertNotSuspendingTransaction()
        // false means the cursor is used as returned rather than copied, and null means no
        // cancellation signal; the cursor must be closed, which the finally block does.
        val cursor = DBUtil.query(typesDao.database, statement, false, null)
        return try {
            // Column indices are looked up once, before the loop; a missing column throws here,
            // skips the callback and ends up in handleRequest's error report.
            val appAlarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max")
            val appEnterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_enter")
            val abovementionedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abovementioned")
            val abridgeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abridge")
            val acknowledgmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment")
            val acknowledgmentMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment_meta")
            val annotationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "annotation")
            val announcementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcement")
            val attachedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attached")
            val candidateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "candidate")
            val candidateMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "candidate_meta")
            val embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed")
            val appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session")
            // cursor.count only presizes the list; rows are still added one by one as the cursor
            // advances.
            val rows = ArrayList<TypesRow>(cursor.count)
            while (cursor.moveToNext()) {
                val appAlarmMax = cursor.getLong(appAlarmMaxIndex)
                val appEnter = cursor.getLong(appEnterIndex)
                val abovementioned = cursor.getLong(abovementionedIndex)
                val abridge = cursor.getDouble(abridgeIndex)
                val acknowledgment = cursor.getDouble(acknowledgmentIndex)
                // Nullable columns are checked with isNull first, because getLong, getDouble and
                // getFloat read SQL NULL as zero and the null would be lost.
                val acknowledgmentMeta = if (cursor.isNull(acknowledgmentMetaIndex)) null else cursor.getString(acknowledgmentMetaIndex)
                val annotation = if (cursor.isNull(annotationIndex)) null else cursor.getDouble(annotationIndex)
                val announcement = if (cursor.isNull(announcementIndex)) null else cursor.getFloat(announcementIndex)
                val attached = if (cursor.isNull(attachedIndex)) null else cursor.getFloat(attachedIndex)
                val candidate = if (cursor.isNull(candidateIndex)) null else cursor.getFloat(candidateIndex)
                val candidateMeta = if (cursor.isNull(candidateMetaIndex)) null else cursor.getFloat(candidateMetaIndex)
                // embed is stored as an integer: 0 reads as false and any other value, such as 1
                // or 2, reads as true.
                val embed = cursor.getInt(embedIndex) != 0
                val appSession = if (cursor.isNull(appSessionIndex)) null else cursor.getString(appSessionIndex)
                // Arguments are positional and several share a type (Long, Double, Float?), so
                // reordering TypesRow's constructor would compile but silently swap values.
                rows.add(
                    TypesRow(
                        appAlarmMax, appEnter, abovementioned, abridge, acknowledgment, acknowledgmentMeta,
                        annotation, announcement, attached, candidate, candidateMeta, embed, appSession
                    )
                )
            }
            rows
        } finally {
            // Closing the cursor before releasing the statement matters: release returns the
            // RoomSQLiteQuery to Room's shared pool, where it may be reused.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Same pattern as queryTypes, applied to the settings table and its columns.
     */
    private fun querySettings(request: FindByIdsRequest): ArrayList<SettingsRow> {
        val settingsDao = database.settingsDao()
        val ids = request.ids
        val limit = request.limit
        val builder = StringUtil.newStringBuilder()
        // For two ids the SQL becomes "SELECT * FROM settings WHERE download IN (?,?) LIMIT ?",
        // with the limit bound at index 3.
        builder.append("SELECT * FROM settings WHERE download IN (")
        val size = ids.size
        StringUtil.appendPlaceholders(builder, size)
        val sql = builder.append(") LIMIT ").append("?").toString()
        // The limit is bound after all ids.
        val argCount = size + 1
        val statement = RoomSQLiteQuery.acquire(sql, argCount)
        var argIndex = 1
        for (id in ids) {
            // Null ids are bound as NULL and, as with types, match no settings row.
            if (id == null) {
                statement.bindNull(argIndex)
            } else {
                statement.bindLong(argIndex, id)
            }
            argIndex++
        }
        // The limit always goes into the last slot, after the ids bound at indices 1 to size.
        statement.bindLong(argCount, limit.toLong())
        settingsDao.database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(settingsDao.database, statement, false, null)
        // Index lookup, row reading and cleanup mirror queryTypes, so changes to the cursor
        // handling should be made in both places.
        return try {
            val appAlarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max")
            val appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau")
            val amendmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amendment")
            val authorsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authors")
            val authorsProofIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authors_proof")
            val avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar")
            val inputfileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inputfile")
            val itemsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "items")
            val downloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download")
            val enableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable")
            val localIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local")
            val embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed")
            val appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session")
            val rows = ArrayList<SettingsRow>(cursor.count)
            while (cursor.moveToNext()) {
                val appAlarmMax = cursor.getLong(appAlarmMaxIndex)
                val appDau = cursor.getLong(appDauIndex)
                val amendment = if (cursor.isNull(amendmentIndex)) null else cursor.getString(amendmentIndex)
                val authors = if (cursor.isNull(authorsIndex)) null else cursor.getString(authorsIndex)
                // authors_proof and inputfile are nullable numbers and go through isNull first;
                // items and download are read directly, so a NULL there would arrive as 0.
                val authorsProof = if (cursor.isNull(authorsProofIndex)) null else cursor.getInt(authorsProofIndex)
                val avatar = if (cursor.isNull(avatarIndex)) null else cursor.getString(avatarIndex)
                val inputfile = if (cursor.isNull(inputfileIndex)) null else cursor.getLong(inputfileIndex)
                val items = cursor.getLong(itemsIndex)
                val download = cursor.getLong(downloadIndex)
                // enable and embed are integer-backed booleans: zero is false and any nonzero
                // value is true.
                val enable = cursor.getInt(enableIndex) != 0
                val local = if (cursor.isNull(localIndex)) null else cursor.getString(localIndex)
                val embed = cursor.getInt(embedIndex) != 0
                val appSession = if (cursor.isNull(appSessionIndex)) null else cursor.getString(appSessionIndex)
                // Arguments are positional in SettingsRow's constructor order, which here matches
                // the order the columns are read.
                rows.add(
                    SettingsRow(
                        appAlarmMax, appDau, amendment, authors, authorsProof, avatar, inputfile, items,
                        download, enable, local, embed, appSession
                    )
                )
            }
            rows
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * The table is fixed to CommentRow.table instead of coming from the request. If that
     * descriptor is one of the listed kinds, the accessor's session listing is used; for any other
     * kind the grouped SQL below runs.
     */
    suspend fun handleCommentQuery(request: SessionCommentsRequest) {
        val table: TableDescriptor = CommentRow.table
        // This when has an else branch, so new table kinds fall into the raw comment query unless
        // they are added to the accessor list.
        val outcome = when (table) {
            is HistoryTable, is TypesTable, is CoreTable, is SettingsTable, is RecordTable, is AlarmTable,
            is PrimaryTable, is EventTable, is TaskTable, is ScheduleTable, is LinkTable, is AlarmMetaTable,
            is AttributeTable, is AlarmExtraTable -> Success(
                EntityResolver.resolveEntity(table, database)
                    .listBySession(SessionKeys.keyOf(request.session), request.limit)
            )
            else -> {
                // The session is turned into its stored key by SessionKeys.keyOf before binding;
                // limit caps the number of groups, not the number of individual comments.
                val commentDao = database.commentDao()
                val session = SessionKeys.keyOf(request.session)
                val limit = request.limit
                // Aggregates the comments of one session per group, joining their ids into one column.
                val statement = RoomSQLiteQuery.acquire(
                    "\n        SELECT COUNT(app_alarm_max) AS collect,\n                GROUP_CONCAT(app_alarm_max, ',') AS artist_used,\n                MIN(app_dau) AS commendation,\n                MAX(app_dau) AS comment_meta,\n                *\n        FROM comment WHERE app_session = ? GROUP BY app_session, convey, cipher, concealment\n        LIMIT ?\n        ",
                    2
                )
                // A null session key is bound as NULL, and app_session = NULL is never true in
                // SQL, so the result is an empty list.
                if (session == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, session)
                }
                // Example: comments with app_alarm_max 4, 7 and 9 and app_dau 10, 30 and 20 in one
                // group give collect 3, artist_used "4,7,9" (in no guaranteed order), commendation
                // 10 and comment_meta 30.
                statement.bindLong(2, limit.toLong())
                commentDao.database.assertNotSuspendingTransaction()
                val cursor = DBUtil.query(commentDao.database, statement, false, null)
                val rows = try {
                    // The aliased aggregate columns sit before *, and * supplies the remaining
                    // comment columns from one row of each group, since grouping leaves them
                    // without a single value.
                    val collectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collect")
                    val artistUsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_used")
                    val commendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commendation")
                    val commentMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment_meta")
                    val appAlarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max")
                    val communicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "communication")
                    val cipherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cipher")
                    val concealmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "concealment")
                    val compositorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compositor")
                    val carryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carry")
                    val chorusActionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorus_actions")
                    val copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy")
                    val codexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "codex")
                    val commentaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentary")
                    val commentateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentate")
                    val commentatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentator")
                    val appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session")
                    val conveyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "convey")
                    val list = ArrayList<CommentRow>(cursor.count)
                    while (cursor.moveToNext()) {
                        val collect = cursor.getInt(collectIndex)
                        val artistUsed = if (cursor.isNull(artistUsedIndex)) null else cursor.getString(artistUsedIndex)
                        // The joined id string, possibly null when the aggregate is NULL, is
                        // converted by the DAO's listConverter into the ids list stored on the
                        // row.
                        val ids = commentDao.listConverter.toList(artistUsed)
                        val commendation = cursor.getLong(commendationIndex)
                        val commentMeta = cursor.getLong(commentMetaIndex)
                        val appAlarmMax = cursor.getLong(appAlarmMaxIndex)
                        val communication = if (cursor.isNull(communicationIndex)) null else cursor.getString(communicationIndex)
                        val cipher = if (cursor.isNull(cipherIndex)) null else cursor.getString(cipherIndex)
                        val concealment = if (cursor.isNull(concealmentIndex)) null else cursor.getString(concealmentIndex)
                        val compositor = if (cursor.isNull(compositorIndex)) null else cursor.getString(compositorIndex)
                        val carry = if (cursor.isNull(carryIndex)) null else cursor.getString(carryIndex)
                        val chorusActions = if (cursor.isNull(chorusActionsIndex)) null else cursor.getString(chorusActionsIndex)
                        val copy = if (cursor.isNull(copyIndex)) null else cursor.getString(copyIndex)
                        val codex = cursor.getInt(codexIndex)
                        val commentary = if (cursor.isNull(commentaryIndex)) null else cursor.getString(commentaryIndex)
                        val commentate = cursor.getInt(commentateIndex) != 0
                        val commentator = cursor.getInt(commentatorIndex) != 0
                        val appSession = if (cursor.isNull(appSessionIndex)) null else cursor.getString(appSessionIndex)
                        val convey = if (cursor.isNull(conveyIndex)) null else cursor.getString(conveyIndex)
                        // The constructor order differs from the order the columns are read in, so
                        // the arguments here must follow CommentRow's parameters, not the cursor.
                        list.add(
                            CommentRow(
                                appAlarmMax, ids, cipher, carry, chorusActions, codex, appSession, collect,
                                commendation, commentMeta, commentary, commentate, commentator, communication,
                                compositor, concealment, convey, copy
                            )
                        )
                    }
                    list
                } finally {
                    cursor.close()
                    statement.release()
                }
                Success(rows)
            }
        }
        request.callback.invoke(outcome)
    }

    /**
     * Returns up to request.limit rows from the accessor's list for every kind except comment and
     * entry tables, which yield Failure.
     */
    suspend fun handleCountQuery(request: ListRequest) {
        val table = request.table
        val outcome: Outcome = when (table) {
            is HistoryTable, is TypesTable, is CoreTable, is SettingsTable, is StorageTable, is RecordTable,
            is AlarmTable, is PrimaryTable, is EventTable, is TaskTable, is ScheduleTable, is LinkTable,
            is AlarmMetaTable, is AttributeTable, is AlarmExtraTable, is GroupTable,
            is RelatedGroupTable -> Success(EntityResolver.resolveEntity(table, database).list(request.limit))
            is CommentTable, is EntryTable -> Failure(UnsupportedOperationException())
        }
        request.callback.invoke(outcome)
    }

    /**
     * Removes rows across several tables in one request and reports the total count removed.
     */
    suspend fun handleSumRequest(request: RemoveRequest) {
        val entries = request.entries
        val outcome = if (entries.isEmpty()) {
            Success(0)
        } else {
            // Entries are grouped so each table's accessor gets a single remove call with all of
            // its keys.
            val grouped = EntryGrouping.groupByTable(entries)
            // The per-table results are added up; for example, removing 2 task rows and 1 alarm
            // row gives Success(3). An empty request returns Success(0) without touching the
            // database.
            val total = grouped.map { (table, group) ->
                EntityResolver.resolveEntity(table, database).remove(EntryGrouping.keysOf(group))
            }.sum()
            Success(total)
        }
        request.callback.invoke(outcome)
    }

    /**
     * Finds rows for entries that may span several tables and returns them as one flat list.
     */
    suspend fun handleGroupedRequest(request: GroupedFindRequest) {
        val outcome = if (request.entries.isEmpty()) {
            Success(emptyList<Any>())
        } else {
            // Grouping by table lets each accessor answer all of its entries in one findAll call,
            // using request.options.
            val grouped = EntryGrouping.groupByTable(request.entries)
            val found = ArrayList<Any?>()
            for ((table, group) in grouped) {
                // Comment entries add nothing instead of failing the whole request; TypesTable
                // goes through the same findAll path in its own branch.
                val rows = when (table) {
                    is StorageTable, is HistoryTable, is EntryTable, is CoreTable, is SettingsTable, is TaskTable,
                    is AlarmTable, is ScheduleTable, is LinkTable, is EventTable, is PrimaryTable, is RecordTable,
                    is AlarmMetaTable, is AttributeTable, is AlarmExtraTable, is GroupTable,
                    is RelatedGroupTable -> AccessorQueries.findAll(
                        EntityResolver.resolveEntity(table, database), group, request.options
                    )
                    is CommentTable -> emptyList<Any?>()
                    is TypesTable -> AccessorQueries.findAll(
                        EntityResolver.resolveEntity(table, database), group, request.options
                    )
                }
                // Results are appended in the order the groups are iterated, not the original
                // order of the entries.
                found.addAll(rows)
            }
            Success(found)
        }
        request.callback.invoke(outcome)
    }

    /**
     * Upserts the row through the accessor for its kind and maps the result with resultMapper();
     * comment rows get a Failure outcome.
     */
    suspend fun handleWriteRequest(request: UpsertRequest) {
        val row = request.row
        val outcome: Outcome = when (row) {
            is EntryRow, is HistoryRow, is TypesRow, is CoreRow, is SettingsRow, is StorageRow, is RecordRow,
            is AlarmRow, is PrimaryRow, is EventRow, is TaskRow, is ScheduleRow, is LinkRow, is AlarmMetaRow,
            is AttributeRow, is AlarmExtraRow, is GroupRow, is RelatedGroupRow -> Outcomes.mapped(
                EntityResolver.resolveEntityFor(row, database).upsert(request.row), resultMapper()
            )
            is CommentRow -> Failure(UnsupportedOperationException())
        }
        request.callback.invoke(outcome)
    }

    /**
     * Despite its name, this handler writes: the request mode chooses insert or replace, and the
     * resulting id is wrapped by Outcomes.ofId.
     */
    suspend fun handleReadRequest(request: WriteRowRequest) {
        val row = request.row
        val outcome: Outcome = when (row) {
            is EntryRow, is HistoryRow, is TypesRow, is CoreRow, is SettingsRow, is StorageRow, is RecordRow,
            is AlarmRow, is PrimaryRow, is EventRow, is TaskRow, is ScheduleRow, is LinkRow, is AlarmMetaRow,
            is AttributeRow, is AlarmExtraRow, is GroupRow, is RelatedGroupRow -> {
                val accessor = EntityResolver.resolveEntityFor(row, database)
                val target = request.row
                // InsertMode calls insert and ReplaceMode calls replace; both return the id
                // reported back to the caller.
                val id = when (request.mode) {
                    InsertMode -> accessor.insert(target)
                    ReplaceMode -> accessor.replace(target)
                }
                Outcomes.ofId(id)
            }
            is CommentRow -> Failure(UnsupportedOperationException())
        }
        request.callback.invoke(outcome)
    }

    /**
     * The first call builds the mapper from DefaultMapperProvider, and later calls return that
     * same instance.
     */
    fun resultMapper() = handlerLazy.value

    /**
     * Not suspending, unlike most handlers; it runs request.query through fetch and wraps the
     * value with Outcomes.ofValue.
     */
    fun handleSettingQuery(request: FetchRequest) {
        val table = request.table
        // Thirteen table kinds support fetch; core, comment, storage, group, related-group and
        // entry tables get a Failure outcome.
        val outcome: Outcome = when (table) {
            is TypesTable, is HistoryTable, is SettingsTable, is RecordTable, is AlarmTable, is PrimaryTable,
            is EventTable, is TaskTable, is ScheduleTable, is LinkTable, is AlarmMetaTable, is AttributeTable,
            is AlarmExtraTable -> Outcomes.ofValue(EntityResolver.resolveEntity(table, database).fetch(request.query))
            is CoreTable, is CommentTable, is StorageTable, is GroupTable, is RelatedGroupTable,
            is EntryTable -> Failure(UnsupportedOperationException())
        }
        request.callback.invoke(outcome)
    }

    /**
     * Ignores any table on the request and uses AlarmMetaRow.table, so the outcome depends only on
     * that descriptor's kind.
     */
    fun handleClearRequest(request: ReminderRequest) {
        val table: TableDescriptor = AlarmMetaRow.table
        // Only an AlarmMetaTable descriptor reaches the save branch, where reminderDao().save
        // stores request.reminder and its returned id becomes the outcome.
        val outcome: Outcome = when (table) {
            is CommentTable, is StorageTable, is HistoryTable, is TypesTable, is EntryTable, is CoreTable,
            is SettingsTable, is TaskTable, is AlarmTable, is ScheduleTable, is LinkTable, is EventTable,
            is PrimaryTable, is RecordTable, is AttributeTable, is AlarmExtraTable, is GroupTable,
            is RelatedGroupTable -> Failure(UnsupportedOperationException())
            is AlarmMetaTable -> Outcomes.ofId(database.reminderDao().save(request.reminder))
        }
        // As in the other handlers, the callback is called inside handleRequest's runCatching, so
        // a throw from it is reported, not propagated.
        request.callback.invoke(outcome)
    }
}
