/*
 * Reads and writes rows of the multimedia table through Room. Each row read is turned into a
 * MultimediaEntity, and writes pass entities to insertion, replacement and update adapters. Every
 * read binds its arguments to a pooled RoomSQLiteQuery and runs it with DBUtil.query. It then maps
 * the thirteen columns by name, converts the stored emendation integer to a Tier through the
 * shared modeConverter, and closes the cursor and releases the query in a finally block. Every
 * write runs in its own transaction that commits only once setTransactionSuccessful is reached, so
 * a throwing statement is rolled back by endTransaction. Pooled statements are acquired per call
 * and released afterwards, while the two IN-list writes compile a fresh statement sized to their
 * list.
 */
package com.calldorado.lookup.multimedia;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.events.MultimediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the AbstractCommand operations with SQL against the multimedia table; arguments and
 * results use raw List and the BaseRequest supertype, so callers must pass MultimediaEntity
 * instances wherever a method casts, and must expect MultimediaEntity elements back.
 */
public final class MultimediaDao extends AbstractCommand {

    /**
     * Shared by all seven read methods to turn the stored emendation integer into a Tier, so every
     * read maps the same code to the same Tier.
     */
    public final OptionPicker modeConverter = new OptionPicker();
    /**
     * The Room database that every query, statement and transaction in this class runs against; it
     * is kept for the life of the DAO.
     */
    public final RoomDatabase database;
    /**
     * Used by insertStamp for one entity and insertStamps for a batch; both return the ids the
     * adapter reports.
     */
    public final InsertIgnoreMultimediaAdapter insertAdapter;
    /**
     * Used by upsertStamp and upsertStamps, which have the same call shape as the insert methods
     * but go through this separate adapter.
     */
    public final InsertReplaceMultimediaAdapter upsertAdapter;
    public final DeleteMultimediaByAlarmMaxAdapter deleteAllStatement;
    /**
     * The adapter updateStamp calls; the int its handle method returns becomes updateStamp's
     * result.
     */
    public final UpdateMultimediaAdapter deleteAdapter;
    public final DeleteMultimediaByDauInStatement updateStatement;
    /**
     * Acquired by deleteByAlarmMax, which binds one long as the first argument and returns the
     * number of rows changed.
     */
    public final DeleteMultimediaBeforeDauStatement deleteByIdStatement;
    public final DeleteMultimediaByAlarmMaxStatement clearStatement;
    public final DeleteMultimediaBySessionStatement pruneStatement;
    /**
     * Acquired by getPickCount, which binds one long as the first argument and returns the number
     * of rows changed.
     */
    public final DeleteEmbeddedBeforeDauStatement deleteByKeyStatement;

    /**
     * Builds every adapter and statement eagerly against the one database; field initializers run
     * before this body, so modeConverter already exists when the adapters that receive this are
     * constructed.
     */
    public MultimediaDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertIgnoreMultimediaAdapter(this, database);
        this.upsertAdapter = new InsertReplaceMultimediaAdapter(this, database);
        this.deleteAllStatement = new DeleteMultimediaByAlarmMaxAdapter(database);
        this.deleteAdapter = new UpdateMultimediaAdapter(this, database);
        this.updateStatement = new DeleteMultimediaByDauInStatement(database);
        this.deleteByIdStatement = new DeleteMultimediaBeforeDauStatement(database);
        this.clearStatement = new DeleteMultimediaByAlarmMaxStatement(database);
        this.pruneStatement = new DeleteMultimediaBySessionStatement(database);
        // instance is not retained
        new DeleteAllMultimediaStatement(database);
        this.deleteByKeyStatement = new DeleteEmbeddedBeforeDauStatement(database);
    }

    @Override
    public final List listFirstStamps(int limit) {
        // Binds 0 for embed so only rows not marked embedded are listed, newest app_dau first.
        // Example: limit 3 with five such rows returns the three with the largest app_dau; limit 0
        // returns an empty list, and a negative limit means no upper bound in SQLite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM multimedia WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        query.bindLong(2, limit);
        // Room's guard that throws if this blocking read is made from a different thread while a
        // suspending transaction is open, rather than letting the call stall on the database.
        this.database.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory first, and the null means no
        // cancellation signal is used.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indexes are looked up by name once before the loop; getColumnIndexOrThrow throws if
            // a column is missing, so a renamed column fails here instead of silently reading the
            // wrong field.
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
            int emojiListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emoji_list");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int frameworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "framework");
            int greetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "greet");
            int guessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guess");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            // Sized from getCount so the list need not grow while rows are added.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                // Nullable text columns are tested with isNull first so SQL NULL stays null in the
                // entity.
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                String container = cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex);
                // Nullable numeric columns are boxed into Long or Integer so a NULL can survive;
                // the primitive reads such as alarmMax and dau have no way to report NULL.
                Long emojiList = cursor.isNull(emojiListIndex) ? null : Long.valueOf(cursor.getLong(emojiListIndex));
                Integer format = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                Integer framework = cursor.isNull(frameworkIndex) ? null : Integer.valueOf(cursor.getInt(frameworkIndex));
                String greet = cursor.isNull(greetIndex) ? null : cursor.getString(greetIndex);
                String guess = cursor.isNull(guessIndex) ? null : cursor.getString(guessIndex);
                long dau = cursor.getLong(dauIndex);
                // embed is stored as an integer, and any nonzero value reads as true.
                boolean embed = cursor.getInt(embedIndex) != 0;
                int emendation = cursor.getInt(emendationIndex);
                // maps the stored emendation code to its tier
                Tier tier = this.modeConverter.pickOption(emendation);
                // Argument order must match the MultimediaEntity constructor, with tier taking the
                // place of the raw emendation integer.
                result.add(new MultimediaEntity(alarmMax, ellipsis, email, session, container, emojiList, format, framework, greet, guess, dau, embed, tier));
            }
            return result;
        } finally {
            // Close and release run even if mapping throws; release hands the query back to Room's
            // pool, so it must not be touched after this.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Object findPick(long target, String ellipsisKey) {
        MultimediaEntity multimediaEntity;
        // Picks the single row with this ellipsis whose email value is nearest target. Example:
        // target 100 with email values 90 and 120 gives distances 10 and 20, so the 90 row wins;
        // rows at equal distance are left in no defined order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM multimedia WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
        query.bindString(1, ellipsisKey);
        query.bindLong(2, target);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
            int emojiListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emoji_list");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int frameworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "framework");
            int greetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "greet");
            int guessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guess");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            // moveToFirst is false on an empty result, which leads to the null return; LIMIT 1
            // means at most one row is ever present.
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                String container = cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex);
                Long emojiList = cursor.isNull(emojiListIndex) ? null : Long.valueOf(cursor.getLong(emojiListIndex));
                Integer format = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                Integer framework = cursor.isNull(frameworkIndex) ? null : Integer.valueOf(cursor.getInt(frameworkIndex));
                String greet = cursor.isNull(greetIndex) ? null : cursor.getString(greetIndex);
                String guess = cursor.isNull(guessIndex) ? null : cursor.getString(guessIndex);
                long dau = cursor.getLong(dauIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                int emendation = cursor.getInt(emendationIndex);
                Tier tier = this.modeConverter.pickOption(emendation);
                multimediaEntity = new MultimediaEntity(alarmMax, ellipsis, email, session, container, emojiList, format, framework, greet, guess, dau, embed, tier);
            } else {
                multimediaEntity = null;
            }
            return multimediaEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List findPicksForSession(String ellipsisKey, int emendationCode) {
        // The LIMIT placeholder is bound to a fixed 1 below, so although a List is returned it
        // holds at most one row: the newest app_dau match for this ellipsis and emendation.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM multimedia WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
        // A null key is bound as SQL NULL, and since ellipsis = NULL is never true in SQL, a null
        // key yields an empty list.
        if (ellipsisKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, ellipsisKey);
        }
        // emendationCode is compared with the raw stored integer, not with a Tier, so callers pass
        // the numeric code.
        query.bindLong(2, emendationCode);
        query.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
            int emojiListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emoji_list");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int frameworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "framework");
            int greetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "greet");
            int guessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guess");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                String container = cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex);
                Long emojiList = cursor.isNull(emojiListIndex) ? null : Long.valueOf(cursor.getLong(emojiListIndex));
                Integer format = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                Integer framework = cursor.isNull(frameworkIndex) ? null : Integer.valueOf(cursor.getInt(frameworkIndex));
                String greet = cursor.isNull(greetIndex) ? null : cursor.getString(greetIndex);
                String guess = cursor.isNull(guessIndex) ? null : cursor.getString(guessIndex);
                long dau = cursor.getLong(dauIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                int emendation = cursor.getInt(emendationIndex);
                Tier tier = this.modeConverter.pickOption(emendation);
                result.add(new MultimediaEntity(alarmMax, ellipsis, email, session, container, emojiList, format, framework, greet, guess, dau, embed, tier));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the pooled deleteByKeyStatement with id inside its own transaction and returns how many
     * rows it changed, not a count read by a query.
     */
    @Override
    public final int getPickCount(long id) {
        int updated;
        this.database.assertNotSuspendingTransaction();
        // Takes the statement from its pool; the finally block hands it back so the next call can
        // reuse it.
        SupportSQLiteStatement statement = this.deleteByKeyStatement.acquire();
        statement.bindLong(1, id);
        // setTransactionSuccessful must come after the update and before endTransaction; if it is
        // skipped, endTransaction rolls the change back.
        this.database.beginTransaction();
        try {
            // Returns 0 when no row matched the bound id.
            updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            // endTransaction runs before release, so the statement returns to the pool only after
            // the transaction is closed.
            this.database.endTransaction();
            this.deleteByKeyStatement.release(statement);
        }
    }

    @Override
    public final BaseRequest findByAlarmMax(long id) {
        MultimediaEntity multimediaEntity;
        // IN with a single placeholder behaves like equality on app_alarm_max; if several rows
        // share the value, only the first row the cursor yields is returned, and no match gives
        // null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM multimedia WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
            int emojiListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emoji_list");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int frameworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "framework");
            int greetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "greet");
            int guessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guess");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                String container = cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex);
                Long emojiList = cursor.isNull(emojiListIndex) ? null : Long.valueOf(cursor.getLong(emojiListIndex));
                Integer format = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                Integer framework = cursor.isNull(frameworkIndex) ? null : Integer.valueOf(cursor.getInt(frameworkIndex));
                String greet = cursor.isNull(greetIndex) ? null : cursor.getString(greetIndex);
                String guess = cursor.isNull(guessIndex) ? null : cursor.getString(guessIndex);
                long dau = cursor.getLong(dauIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                int emendation = cursor.getInt(emendationIndex);
                Tier tier = this.modeConverter.pickOption(emendation);
                multimediaEntity = new MultimediaEntity(alarmMax, ellipsis, email, session, container, emojiList, format, framework, greet, guess, dau, embed, tier);
            } else {
                multimediaEntity = null;
            }
            return multimediaEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int deleteByAlarmMax(long alarmMax) {
        int updated;
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        // alarmMax is the statement's only bound argument; the statement's own SQL decides which
        // rows change, and the count changed is returned.
        statement.bindLong(1, alarmMax);
        this.database.beginTransaction();
        try {
            updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(statement);
        }
    }

    /**
     * An empty list produces IN (), which SQLite accepts and which matches no row, so 0 is
     * returned.
     */
    @Override
    public final int deleteByAlarmMaxIn(List ids) {
        int updated;
        this.database.assertNotSuspendingTransaction();
        // The SQL is built per call because the placeholder count depends on the list size.
        // Example: ids [5, null, 7] gives DELETE FROM multimedia WHERE app_alarm_max IN (?,?,?).
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM multimedia WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        // A fresh statement is compiled on each call instead of a pooled one, since its text
        // varies with the list length.
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        int index = 1;
        // Binding starts at index 1 and follows list order; a null element is bound as SQL NULL,
        // which never matches in an IN test, so [5, null, 7] can remove only the rows with 5 or 7.
        for (Long id : (List<Long>) ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateStamp(BaseRequest model) {
        // The cast throws ClassCastException for any other BaseRequest subtype, before any
        // transaction begins.
        MultimediaEntity item = (MultimediaEntity) model;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter's returned count is passed straight back as the result.
            int count = this.deleteAdapter.handle(item) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertStamp(BaseRequest model) {
        // Same cast rule as updateStamp: only a MultimediaEntity is accepted.
        MultimediaEntity obj = (MultimediaEntity) model;
        long insertedId;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The transaction wraps just this one insert, and the id returned is whatever the
            // insert adapter reports for it.
            insertedId = this.insertAdapter.insertAndReturnId(obj);
            this.database.setTransactionSuccessful();
            return insertedId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List upsertStamps(List list) {
        List insertedIds;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole batch shares one transaction, so a failure on any element rolls back every
            // element this call has already written.
            insertedIds = this.upsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertedIds;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long upsertStamp(BaseRequest model) {
        MultimediaEntity obj = (MultimediaEntity) model;
        long insertedId;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Single-entity form of upsertStamps; the id comes from upsertAdapter.
            insertedId = this.upsertAdapter.insertAndReturnId(obj);
            this.database.setTransactionSuccessful();
            return insertedId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseRequest findClosestByDau(long target) {
        MultimediaEntity multimediaEntity;
        // Ranks every row by the distance of its email value from target, with no ellipsis filter,
        // returning the nearest row or null on an empty table. Example: target 50 with email
        // values 40 and 58 picks the 58 row, distance 8 against 10.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM multimedia ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
        query.bindLong(1, target);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
            int emojiListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emoji_list");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int frameworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "framework");
            int greetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "greet");
            int guessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guess");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                String container = cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex);
                Long emojiList = cursor.isNull(emojiListIndex) ? null : Long.valueOf(cursor.getLong(emojiListIndex));
                Integer format = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                Integer framework = cursor.isNull(frameworkIndex) ? null : Integer.valueOf(cursor.getInt(frameworkIndex));
                String greet = cursor.isNull(greetIndex) ? null : cursor.getString(greetIndex);
                String guess = cursor.isNull(guessIndex) ? null : cursor.getString(guessIndex);
                long dau = cursor.getLong(dauIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                int emendation = cursor.getInt(emendationIndex);
                Tier tier = this.modeConverter.pickOption(emendation);
                multimediaEntity = new MultimediaEntity(alarmMax, ellipsis, email, session, container, emojiList, format, framework, greet, guess, dau, embed, tier);
            } else {
                multimediaEntity = null;
            }
            return multimediaEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List listStamps(int limit) {
        // Lists rows newest app_dau first across the whole table, with no embed filter, unlike
        // listFirstStamps.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM multimedia ORDER BY app_dau DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
            int emojiListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emoji_list");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int frameworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "framework");
            int greetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "greet");
            int guessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guess");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                String container = cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex);
                Long emojiList = cursor.isNull(emojiListIndex) ? null : Long.valueOf(cursor.getLong(emojiListIndex));
                Integer format = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                Integer framework = cursor.isNull(frameworkIndex) ? null : Integer.valueOf(cursor.getInt(frameworkIndex));
                String greet = cursor.isNull(greetIndex) ? null : cursor.getString(greetIndex);
                String guess = cursor.isNull(guessIndex) ? null : cursor.getString(guessIndex);
                long dau = cursor.getLong(dauIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                int emendation = cursor.getInt(emendationIndex);
                Tier tier = this.modeConverter.pickOption(emendation);
                result.add(new MultimediaEntity(alarmMax, ellipsis, email, session, container, emojiList, format, framework, greet, guess, dau, embed, tier));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List listStampsBySession(String sessionKey, int limit) {
        // Filters on app_session; a null sessionKey binds SQL NULL and so matches nothing, because
        // app_session = NULL is never true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM multimedia WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?", 2);
        if (sessionKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionKey);
        }
        // limit caps the row count; the order among rows with equal app_dau is not fixed by the
        // query.
        query.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
            int emojiListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emoji_list");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int frameworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "framework");
            int greetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "greet");
            int guessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guess");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                String container = cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex);
                Long emojiList = cursor.isNull(emojiListIndex) ? null : Long.valueOf(cursor.getLong(emojiListIndex));
                Integer format = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                Integer framework = cursor.isNull(frameworkIndex) ? null : Integer.valueOf(cursor.getInt(frameworkIndex));
                String greet = cursor.isNull(greetIndex) ? null : cursor.getString(greetIndex);
                String guess = cursor.isNull(guessIndex) ? null : cursor.getString(guessIndex);
                long dau = cursor.getLong(dauIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                int emendation = cursor.getInt(emendationIndex);
                Tier tier = this.modeConverter.pickOption(emendation);
                result.add(new MultimediaEntity(alarmMax, ellipsis, email, session, container, emojiList, format, framework, greet, guess, dau, embed, tier));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List insertStamps(List list) {
        List insertedIds;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One transaction covers the batch, so if any element fails, none of this call's
            // inserts remain.
            insertedIds = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertedIds;
        } finally {
            this.database.endTransaction();
        }
    }

    // marks the given rows as embedded
    @Override
    public final int countStampsIn(List list) {
        int updated;
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE multimedia SET embed = ");
        builder.append("?");
        builder.append(" WHERE app_alarm_max in (");
        // The list must be an ArrayList; any other List type throws ClassCastException here,
        // before any SQL runs.
        ArrayList ids = (ArrayList) list;
        // Example: ids [4, 9] gives UPDATE multimedia SET embed = ? WHERE app_alarm_max in (?,?).
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // Placeholder 1 is the embed value, fixed at 1, so id binding starts at index 2; for [4,
        // 9] the bindings in order are 1, 4, 9.
        statement.bindLong(1, 1);
        int index = 2;
        for (Long id : (ArrayList<Long>) ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            // The count can be less than the list size when ids are null or have no matching row;
            // an empty list gives IN (), which matches nothing and returns 0.
            updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }
}
