/*
 * Supplies the schema hooks that Room's open helper calls for a SQLite database of sixteen tables
 * plus room_master_table: building the tables with their indexes, dropping them, checking that the
 * live schema matches, and passing create, open and destructive-migration events on to the
 * callback lists reached through ReminderDb_Impl. createAllTables and onValidateSchema describe
 * the same columns, nullability and indexes twice, once as SQL text and once as TableInfo objects,
 * so a change to one must be mirrored in the other or validation fails. The only shared state is
 * the ReminderDb_Impl given to the constructor. onOpen stores the opened database on it and sets
 * up its tracker before any open callback runs. The version 40 passed to the base delegate and the
 * identity hash written into room_master_table tie this schema to the open helper's version and
 * hash checks.
 */
package com.calldorado.lookup;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Extends RoomOpenHelper.Delegate and keeps no state of its own besides reminderDb, so every hook
 * acts only on the SupportSQLiteDatabase it receives and on what it reaches through reminderDb.
 */
public final class ReminderDbOpenCallback extends RoomOpenHelper.Delegate {
    /**
     * Set once in the constructor and never replaced. dropAllTables, onCreate and onOpen read the
     * callback lists through it, and onOpen also writes the opened database into it.
     */
    public final ReminderDb_Impl reminderDb;

    /**
     * Drops the sixteen entity tables and only then notifies destructive-migration callbacks.
     * room_master_table is not dropped, so the identity row stays until createAllTables replaces
     * it. In SQLite, dropping a table also drops its indexes, which is why there are no DROP INDEX
     * statements here.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase database) {
        // IF EXISTS turns each drop into a no-op when the table is absent, so this runs without
        // error on an empty or partly built database. No table declares a foreign key, so the
        // order of the drops does not matter.
        SqlExecutor.execAll(
                database,
                "DROP TABLE IF EXISTS `types`",
                "DROP TABLE IF EXISTS `comment`",
                "DROP TABLE IF EXISTS `caller`",
                "DROP TABLE IF EXISTS `settings`"
        );
        // Second group of four. The batches have no dependency on each other and exist only to
        // group the statements.
        SqlExecutor.execAll(
                database,
                "DROP TABLE IF EXISTS `daily_picks`",
                "DROP TABLE IF EXISTS `internal`",
                "DROP TABLE IF EXISTS `frame`",
                "DROP TABLE IF EXISTS `multimedia`"
        );
        // Third group of four drops.
        SqlExecutor.execAll(
                database,
                "DROP TABLE IF EXISTS `networking`",
                "DROP TABLE IF EXISTS `recent_actions`",
                "DROP TABLE IF EXISTS `original_sender`",
                "DROP TABLE IF EXISTS `receive_stamp`"
        );
        // The four groups together name exactly the sixteen tables that createAllTables builds. A
        // table added to the schema must also be added here, or it survives a destructive
        // migration.
        SqlExecutor.execAll(
                database,
                "DROP TABLE IF EXISTS `emendate`",
                "DROP TABLE IF EXISTS `mms_report`",
                "DROP TABLE IF EXISTS `photo_meta`",
                "DROP TABLE IF EXISTS `poster`"
        );
        // A null result means no destructive-migration callbacks are registered, and the loop is
        // skipped. When the callbacks run, the tables are already gone and only room_master_table
        // remains.
        if (ReminderDb_Impl.getDropCallbacks(this.reminderDb) != null) {
            // The size is read once before the loop. With two callbacks registered, size is 2 and
            // the items at indices 0 and 1 are notified in list order.
            int size = ReminderDb_Impl.getDropCallbacksForSize(this.reminderDb).size();
            // Each item is cast to RoomDatabase.Callback. An exception thrown by one callback
            // leaves the loop, so callbacks later in the list are not notified.
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ReminderDb_Impl.getDropCallbacksForItems(this.reminderDb).get(i)).onDestructiveMigration(database);
            }
        }
    }

    /**
     * Only passes the create event on. The open helper runs createAllTables before this hook, so
     * callbacks here see every table already in place and can insert starting rows.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase database) {
        // Same null guard as in dropAllTables: with no create callbacks registered, this method
        // does nothing.
        if (ReminderDb_Impl.getCreateCallbacks(this.reminderDb) != null) {
            int size = ReminderDb_Impl.getCreateCallbacksForSize(this.reminderDb).size();
            // Callbacks get the same database handle in list order. As with the drop loop, an
            // exception from one of them stops the rest.
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ReminderDb_Impl.getCreateCallbacksForItems(this.reminderDb).get(i)).onCreate(database);
            }
        }
    }

    /**
     * Runs on every open of the database, not only the first, after any create or migration step
     * has finished.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase database) {
        // The handle is stored on reminderDb before the tracker is set up and before any open
        // callback runs. Code that works through reminderDb during those later steps then finds
        // the opened database; keep this line first.
        ReminderDb_Impl.setDatabase(this.reminderDb, database);
        // Gets the same handle after setDatabase and before the callbacks. Adding steps between
        // these calls changes what state the callbacks observe.
        ReminderDb_Impl.initInvalidationTracker(this.reminderDb, database);
        // Null guard and list-order loop as in the other hooks. These callbacks run on each open,
        // so work placed in them repeats for every open.
        if (ReminderDb_Impl.getOpenCallbacks(this.reminderDb) != null) {
            int size = ReminderDb_Impl.getOpenCallbacksForSize(this.reminderDb).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ReminderDb_Impl.getOpenCallbacksForItems(this.reminderDb).get(i)).onOpen(database);
            }
        }
    }

    /**
     * Builds an expected TableInfo for each of the sixteen tables, reads the actual one from the
     * file and compares them table by table. It returns at the first table that differs, so a
     * failure reports only that table even if later ones are also wrong. A valid result means
     * every table matched.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        // Column map for types: 13 puts, matching both the capacity hint and the 13 columns in its
        // CREATE TABLE. Keys are column names, so the order of the puts does not matter to the
        // comparison.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(13);
        // Arguments are name, declared type, not-null flag, primary-key position, default value
        // and the library's created-from flag (1 throughout). true with position 1 matches INTEGER
        // PRIMARY KEY AUTOINCREMENT NOT NULL. Every table in this method declares app_alarm_max
        // this way.
        hashMap.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        // Position 0 means the column is not part of the primary key, and a null default matches
        // the absence of DEFAULT clauses in the SQL.
        hashMap.put("app_enter", new TableInfo.Column("app_enter", "INTEGER", true, 0, null, 1));
        hashMap.put("abovementioned", new TableInfo.Column("abovementioned", "INTEGER", true, 0, null, 1));
        // A REAL column here must stay REAL in the CREATE TABLE too. If the declared types differ
        // in kind, the table no longer matches.
        hashMap.put("abridge", new TableInfo.Column("abridge", "REAL", true, 0, null, 1));
        hashMap.put("acknowledgment", new TableInfo.Column("acknowledgment", "REAL", true, 0, null, 1));
        hashMap.put("acknowledgment_meta", new TableInfo.Column("acknowledgment_meta", "TEXT", true, 0, null, 1));
        // not-null false mirrors the missing NOT NULL on annotation in the SQL. If only one side
        // changes, validation fails with a types mismatch.
        hashMap.put("annotation", new TableInfo.Column("annotation", "REAL", false, 0, null, 1));
        hashMap.put("announcement", new TableInfo.Column("announcement", "REAL", false, 0, null, 1));
        hashMap.put("attached", new TableInfo.Column("attached", "REAL", false, 0, null, 1));
        hashMap.put("candidate", new TableInfo.Column("candidate", "REAL", false, 0, null, 1));
        hashMap.put("candidate_meta", new TableInfo.Column("candidate_meta", "REAL", false, 0, null, 1));
        hashMap.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        // No table has foreign keys, so every foreign-key set in this method is empty. A table
        // read back with any foreign key would not equal its expected description.
        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
        // Expected indexes for types. The indexes read from the file must agree with these by
        // name, uniqueness and column list for the tables to compare equal.
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(3);
        hashSet2.add(new TableInfo.Index("index_types_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet2.add(new TableInfo.Index("index_types_abovementioned", false, Arrays.asList("abovementioned")));
        // Unique over the three columns together. Rows (5, 1.0, 2.0) and (5, 1.0, 3.0) can
        // coexist, but a second (5, 1.0, 2.0) is rejected. None of the three columns may be NULL,
        // so every row takes part in this check.
        hashSet2.add(new TableInfo.Index("index_types_abovementioned_abridge_acknowledgment", true, Arrays.asList("abovementioned", "abridge", "acknowledgment")));
        // The table name here must match the name in CREATE TABLE and the name passed to read
        // below.
        TableInfo expectedTypes = new TableInfo("types", hashMap, hashSet, hashSet2);
        // Reads the table's columns, foreign keys and indexes from the opened database. If the
        // table is missing, no columns are found and the comparison below fails.
        TableInfo foundTypes = TableInfo.read(database, "types");
        // TableInfo.equals decides the result. Any difference in columns, nullability, key
        // position or indexes counts.
        if (!expectedTypes.equals(foundTypes)) {
            // The message gives the table and entity names and then prints the Expected and Found
            // descriptions in full, so the two can be compared line by line. Returning here skips
            // the checks of every later table.
            return new RoomOpenHelper.ValidationResult(false, "types(com.calldorado.lookup.Types).\n Expected:\n" + expectedTypes + "\n Found:\n" + foundTypes);
        }
        // comment: 15 columns. Every column has not-null true, matching NOT NULL on all 15 columns
        // in the SQL.
        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(15);
        hashMap2.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap2.put("communication", new TableInfo.Column("communication", "TEXT", true, 0, null, 1));
        hashMap2.put("cipher", new TableInfo.Column("cipher", "TEXT", true, 0, null, 1));
        hashMap2.put("concealment", new TableInfo.Column("concealment", "TEXT", true, 0, null, 1));
        hashMap2.put("compositor", new TableInfo.Column("compositor", "TEXT", true, 0, null, 1));
        hashMap2.put("carry", new TableInfo.Column("carry", "TEXT", true, 0, null, 1));
        hashMap2.put("chorus_actions", new TableInfo.Column("chorus_actions", "TEXT", true, 0, null, 1));
        hashMap2.put("copy", new TableInfo.Column("copy", "TEXT", true, 0, null, 1));
        hashMap2.put("codex", new TableInfo.Column("codex", "INTEGER", true, 0, null, 1));
        hashMap2.put("commentary", new TableInfo.Column("commentary", "TEXT", true, 0, null, 1));
        hashMap2.put("commentate", new TableInfo.Column("commentate", "INTEGER", true, 0, null, 1));
        hashMap2.put("commentator", new TableInfo.Column("commentator", "INTEGER", true, 0, null, 1));
        hashMap2.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap2.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap2.put("convey", new TableInfo.Column("convey", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet4 = new HashSet<>(3);
        // Same shape as the first index of most tables here: a non-unique index on app_alarm_max,
        // named index_<table>_<column>, as the SQL creates it.
        hashSet4.add(new TableInfo.Index("index_comment_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet4.add(new TableInfo.Index("index_comment_app_session", false, Arrays.asList("app_session")));
        // Six-column unique key. All six columns are NOT NULL, so any two rows equal in app_dau,
        // copy, carry, chorus_actions, codex and convey are duplicates and the second insert is
        // rejected.
        hashSet4.add(new TableInfo.Index("index_comment_app_dau_copy_carry_chorus_actions_codex_convey", true, Arrays.asList("app_dau", "copy", "carry", "chorus_actions", "codex", "convey")));
        TableInfo expectedComment = new TableInfo("comment", hashMap2, hashSet3, hashSet4);
        TableInfo foundComment = TableInfo.read(database, "comment");
        if (!expectedComment.equals(foundComment)) {
            return new RoomOpenHelper.ValidationResult(false, "comment(com.calldorado.lookup.Comment).\n Expected:\n" + expectedComment + "\n Found:\n" + foundComment);
        }
        // caller: five columns, all NOT NULL. Both of its indexes are non-unique, so caller rows
        // have no uniqueness rule beyond the primary key.
        HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(5);
        hashMap3.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap3.put("caller_id", new TableInfo.Column("caller_id", "INTEGER", true, 0, null, 1));
        hashMap3.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap3.put("caller_tel", new TableInfo.Column("caller_tel", "INTEGER", true, 0, null, 1));
        hashMap3.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet6 = new HashSet<>(2);
        hashSet6.add(new TableInfo.Index("index_caller_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet6.add(new TableInfo.Index("index_caller_app_session", false, Arrays.asList("app_session")));
        // Expected and read descriptions for caller are compared the same way as for every other
        // table.
        TableInfo expectedCaller = new TableInfo("caller", hashMap3, hashSet5, hashSet6);
        TableInfo foundCaller = TableInfo.read(database, "caller");
        if (!expectedCaller.equals(foundCaller)) {
            return new RoomOpenHelper.ValidationResult(false, "caller(com.calldorado.lookup.Caller).\n Expected:\n" + expectedCaller + "\n Found:\n" + foundCaller);
        }
        // settings: 13 columns. amendment, authors, authors_proof, inputfile and local have
        // not-null false, matching the columns without NOT NULL in its SQL.
        HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(13);
        hashMap4.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap4.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap4.put("amendment", new TableInfo.Column("amendment", "TEXT", false, 0, null, 1));
        hashMap4.put("authors", new TableInfo.Column("authors", "TEXT", false, 0, null, 1));
        hashMap4.put("authors_proof", new TableInfo.Column("authors_proof", "INTEGER", false, 0, null, 1));
        hashMap4.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
        hashMap4.put("inputfile", new TableInfo.Column("inputfile", "INTEGER", false, 0, null, 1));
        hashMap4.put("items", new TableInfo.Column("items", "INTEGER", true, 0, null, 1));
        hashMap4.put("download", new TableInfo.Column("download", "INTEGER", true, 0, null, 1));
        hashMap4.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        hashMap4.put("local", new TableInfo.Column("local", "TEXT", false, 0, null, 1));
        hashMap4.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap4.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet8 = new HashSet<>(3);
        hashSet8.add(new TableInfo.Index("index_settings_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet8.add(new TableInfo.Index("index_settings_download", false, Arrays.asList("download")));
        // SQLite treats NULLs as distinct in a unique index. Two settings rows with the same
        // avatar, download and items but amendment NULL in both do not collide. The rule only
        // rejects a row when all six values are non-null and equal to an existing row's.
        hashSet8.add(new TableInfo.Index("index_settings_avatar_download_items_amendment_authors_authors_proof", true, Arrays.asList("avatar", "download", "items", "amendment", "authors", "authors_proof")));
        TableInfo expectedSettings = new TableInfo("settings", hashMap4, hashSet7, hashSet8);
        TableInfo foundSettings = TableInfo.read(database, "settings");
        if (!expectedSettings.equals(foundSettings)) {
            return new RoomOpenHelper.ValidationResult(false, "settings(com.calldorado.lookup.Settings).\n Expected:\n" + expectedSettings + "\n Found:\n" + foundSettings);
        }
        // daily_picks: 8 columns. analysis_extra, hotones, karaoke and keyboard_styles may be
        // NULL; the other four may not.
        HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(8);
        hashMap5.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap5.put("analysis_extra", new TableInfo.Column("analysis_extra", "TEXT", false, 0, null, 1));
        hashMap5.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap5.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap5.put("hotones", new TableInfo.Column("hotones", "INTEGER", false, 0, null, 1));
        hashMap5.put("communication", new TableInfo.Column("communication", "TEXT", true, 0, null, 1));
        hashMap5.put("karaoke", new TableInfo.Column("karaoke", "INTEGER", false, 0, null, 1));
        hashMap5.put("keyboard_styles", new TableInfo.Column("keyboard_styles", "INTEGER", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<>(0);
        // Only the app_alarm_max index, so daily_picks has no uniqueness rule beyond the primary
        // key.
        HashSet<TableInfo.Index> hashSet10 = new HashSet<>(1);
        hashSet10.add(new TableInfo.Index("index_daily_picks_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        TableInfo expectedDailyPicks = new TableInfo("daily_picks", hashMap5, hashSet9, hashSet10);
        TableInfo foundDailyPicks = TableInfo.read(database, "daily_picks");
        if (!expectedDailyPicks.equals(foundDailyPicks)) {
            return new RoomOpenHelper.ValidationResult(false, "daily_picks(com.calldorado.lookup.DailyPicks).\n Expected:\n" + expectedDailyPicks + "\n Found:\n" + foundDailyPicks);
        }
        // internal: 9 columns, all NOT NULL. internal_link is the only column this table does not
        // share with frame, networking and the others built around email and ellipsis.
        HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(9);
        hashMap6.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap6.put("delivery_internal", new TableInfo.Column("delivery_internal", "TEXT", true, 0, null, 1));
        hashMap6.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap6.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap6.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap6.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap6.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap6.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        hashMap6.put("internal_link", new TableInfo.Column("internal_link", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet12 = new HashSet<>(4);
        hashSet12.add(new TableInfo.Index("index_internal_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet12.add(new TableInfo.Index("index_internal_app_session", false, Arrays.asList("app_session")));
        // Three non-unique single-column indexes (app_alarm_max, app_session, app_dau) recur in
        // internal, frame, multimedia, networking, recent_actions, original_sender, emendate and
        // photo_meta.
        hashSet12.add(new TableInfo.Index("index_internal_app_dau", false, Arrays.asList("app_dau")));
        // All three key columns are NOT NULL, so each (email, delivery_internal, ellipsis) triple
        // can appear only once.
        hashSet12.add(new TableInfo.Index("index_internal_email_delivery_internal_ellipsis", true, Arrays.asList("email", "delivery_internal", "ellipsis")));
        TableInfo expectedInternal = new TableInfo("internal", hashMap6, hashSet11, hashSet12);
        TableInfo foundInternal = TableInfo.read(database, "internal");
        if (!expectedInternal.equals(foundInternal)) {
            return new RoomOpenHelper.ValidationResult(false, "internal(com.calldorado.lookup.Internal).\n Expected:\n" + expectedInternal + "\n Found:\n" + foundInternal);
        }
        // frame: 9 columns. code and called are the only nullable ones.
        HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(9);
        hashMap7.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap7.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap7.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap7.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        hashMap7.put("called", new TableInfo.Column("called", "TEXT", false, 0, null, 1));
        hashMap7.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap7.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap7.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap7.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet13 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet14 = new HashSet<>(4);
        hashSet14.add(new TableInfo.Index("index_frame_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet14.add(new TableInfo.Index("index_frame_app_session", false, Arrays.asList("app_session")));
        hashSet14.add(new TableInfo.Index("index_frame_app_dau", false, Arrays.asList("app_dau")));
        // called and code are nullable. Rows equal in email and ellipsis whose called or code is
        // NULL never collide under this key, because SQLite compares NULLs as distinct.
        hashSet14.add(new TableInfo.Index("index_frame_email_ellipsis_called_code", true, Arrays.asList("email", "ellipsis", "called", "code")));
        TableInfo expectedFrame = new TableInfo("frame", hashMap7, hashSet13, hashSet14);
        TableInfo foundFrame = TableInfo.read(database, "frame");
        if (!expectedFrame.equals(foundFrame)) {
            return new RoomOpenHelper.ValidationResult(false, "frame(com.calldorado.lookup.Frame).\n Expected:\n" + expectedFrame + "\n Found:\n" + foundFrame);
        }
        // multimedia: 13 columns. emoji_list, format, framework, greet and guess may be NULL;
        // framework is the only one of these outside the unique key.
        HashMap<String, TableInfo.Column> hashMap8 = new HashMap<>(13);
        hashMap8.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap8.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap8.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap8.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap8.put("container", new TableInfo.Column("container", "TEXT", true, 0, null, 1));
        hashMap8.put("emoji_list", new TableInfo.Column("emoji_list", "INTEGER", false, 0, null, 1));
        hashMap8.put("format", new TableInfo.Column("format", "INTEGER", false, 0, null, 1));
        hashMap8.put("framework", new TableInfo.Column("framework", "INTEGER", false, 0, null, 1));
        hashMap8.put("greet", new TableInfo.Column("greet", "TEXT", false, 0, null, 1));
        hashMap8.put("guess", new TableInfo.Column("guess", "TEXT", false, 0, null, 1));
        hashMap8.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap8.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap8.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet15 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet16 = new HashSet<>(4);
        hashSet16.add(new TableInfo.Index("index_multimedia_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet16.add(new TableInfo.Index("index_multimedia_app_session", false, Arrays.asList("app_session")));
        hashSet16.add(new TableInfo.Index("index_multimedia_app_dau", false, Arrays.asList("app_dau")));
        // Four of the six key columns (format, emoji_list, greet, guess) are nullable, so the key
        // only rejects a row when all six are non-null and match an existing row.
        hashSet16.add(new TableInfo.Index("index_multimedia_email_container_format_emoji_list_greet_guess", true, Arrays.asList("email", "container", "format", "emoji_list", "greet", "guess")));
        TableInfo expectedMultimedia = new TableInfo("multimedia", hashMap8, hashSet15, hashSet16);
        TableInfo foundMultimedia = TableInfo.read(database, "multimedia");
        if (!expectedMultimedia.equals(foundMultimedia)) {
            return new RoomOpenHelper.ValidationResult(false, "multimedia(com.calldorado.lookup.Multimedia).\n Expected:\n" + expectedMultimedia + "\n Found:\n" + foundMultimedia);
        }
        // networking: 8 columns, all NOT NULL. gms is the only column it adds to the shared
        // email/ellipsis set.
        HashMap<String, TableInfo.Column> hashMap9 = new HashMap<>(8);
        hashMap9.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap9.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap9.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap9.put("gms", new TableInfo.Column("gms", "INTEGER", true, 0, null, 1));
        hashMap9.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap9.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap9.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap9.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet17 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet18 = new HashSet<>(4);
        hashSet18.add(new TableInfo.Index("index_networking_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet18.add(new TableInfo.Index("index_networking_app_session", false, Arrays.asList("app_session")));
        hashSet18.add(new TableInfo.Index("index_networking_app_dau", false, Arrays.asList("app_dau")));
        // All three key columns are NOT NULL, so each (email, ellipsis, gms) triple is strictly
        // unique.
        hashSet18.add(new TableInfo.Index("index_networking_email_ellipsis_gms", true, Arrays.asList("email", "ellipsis", "gms")));
        TableInfo expectedNetworking = new TableInfo("networking", hashMap9, hashSet17, hashSet18);
        TableInfo foundNetworking = TableInfo.read(database, "networking");
        if (!expectedNetworking.equals(foundNetworking)) {
            return new RoomOpenHelper.ValidationResult(false, "networking(com.calldorado.lookup.Networking).\n Expected:\n" + expectedNetworking + "\n Found:\n" + foundNetworking);
        }
        // recent_actions: 10 columns. critical is the only nullable one.
        HashMap<String, TableInfo.Column> hashMap10 = new HashMap<>(10);
        hashMap10.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap10.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap10.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap10.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap10.put("deleted_action", new TableInfo.Column("deleted_action", "TEXT", true, 0, null, 1));
        hashMap10.put("loading", new TableInfo.Column("loading", "TEXT", true, 0, null, 1));
        hashMap10.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap10.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap10.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        hashMap10.put("critical", new TableInfo.Column("critical", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet19 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet20 = new HashSet<>(4);
        hashSet20.add(new TableInfo.Index("index_recent_actions_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet20.add(new TableInfo.Index("index_recent_actions_app_session", false, Arrays.asList("app_session")));
        hashSet20.add(new TableInfo.Index("index_recent_actions_app_dau", false, Arrays.asList("app_dau")));
        // critical is nullable, so two rows equal in the other four key columns but with NULL
        // critical do not collide.
        hashSet20.add(new TableInfo.Index("index_recent_actions_email_ellipsis_deleted_action_loading_critical", true, Arrays.asList("email", "ellipsis", "deleted_action", "loading", "critical")));
        TableInfo expectedRecentActions = new TableInfo("recent_actions", hashMap10, hashSet19, hashSet20);
        TableInfo foundRecentActions = TableInfo.read(database, "recent_actions");
        if (!expectedRecentActions.equals(foundRecentActions)) {
            return new RoomOpenHelper.ValidationResult(false, "recent_actions(com.calldorado.lookup.RecentActions).\n Expected:\n" + expectedRecentActions + "\n Found:\n" + foundRecentActions);
        }
        // original_sender: 7 columns, all NOT NULL. It has only the columns shared with internal,
        // frame, networking and the others, and no others of its own.
        HashMap<String, TableInfo.Column> hashMap11 = new HashMap<>(7);
        hashMap11.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap11.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap11.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap11.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap11.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap11.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap11.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet21 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet22 = new HashSet<>(4);
        hashSet22.add(new TableInfo.Index("index_original_sender_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet22.add(new TableInfo.Index("index_original_sender_app_session", false, Arrays.asList("app_session")));
        hashSet22.add(new TableInfo.Index("index_original_sender_app_dau", false, Arrays.asList("app_dau")));
        // Two-column unique key. A row with email 3 and ellipsis "a" blocks another (3, "a") but
        // not (3, "b") or (4, "a").
        hashSet22.add(new TableInfo.Index("index_original_sender_email_ellipsis", true, Arrays.asList("email", "ellipsis")));
        TableInfo expectedOriginalSender = new TableInfo("original_sender", hashMap11, hashSet21, hashSet22);
        TableInfo foundOriginalSender = TableInfo.read(database, "original_sender");
        if (!expectedOriginalSender.equals(foundOriginalSender)) {
            return new RoomOpenHelper.ValidationResult(false, "original_sender(com.calldorado.lookup.OriginalSender).\n Expected:\n" + expectedOriginalSender + "\n Found:\n" + foundOriginalSender);
        }
        // receive_stamp: 7 columns. copy and direction are nullable. copy is TEXT here as in
        // comment, but nullable only in this table.
        HashMap<String, TableInfo.Column> hashMap12 = new HashMap<>(7);
        hashMap12.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap12.put("digression", new TableInfo.Column("digression", "INTEGER", true, 0, null, 1));
        hashMap12.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap12.put("contacted", new TableInfo.Column("contacted", "INTEGER", true, 0, null, 1));
        hashMap12.put("copy", new TableInfo.Column("copy", "TEXT", false, 0, null, 1));
        hashMap12.put("direction", new TableInfo.Column("direction", "TEXT", false, 0, null, 1));
        hashMap12.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet23 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet24 = new HashSet<>(3);
        hashSet24.add(new TableInfo.Index("index_receive_stamp_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet24.add(new TableInfo.Index("index_receive_stamp_app_session", false, Arrays.asList("app_session")));
        // Unique on app_dau alone, unlike the non-unique app_dau index in most tables, so
        // receive_stamp holds at most one row per app_dau value. poster has the same rule.
        hashSet24.add(new TableInfo.Index("index_receive_stamp_app_dau", true, Arrays.asList("app_dau")));
        TableInfo expectedReceiveStamp = new TableInfo("receive_stamp", hashMap12, hashSet23, hashSet24);
        TableInfo foundReceiveStamp = TableInfo.read(database, "receive_stamp");
        if (!expectedReceiveStamp.equals(foundReceiveStamp)) {
            return new RoomOpenHelper.ValidationResult(false, "receive_stamp(com.calldorado.lookup.ReceiveStamp).\n Expected:\n" + expectedReceiveStamp + "\n Found:\n" + foundReceiveStamp);
        }
        // emendate: 8 columns, all NOT NULL. highlight is the only column it adds to the shared
        // set.
        HashMap<String, TableInfo.Column> hashMap13 = new HashMap<>(8);
        hashMap13.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap13.put("highlight", new TableInfo.Column("highlight", "INTEGER", true, 0, null, 1));
        hashMap13.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap13.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap13.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap13.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap13.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap13.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet25 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet26 = new HashSet<>(4);
        hashSet26.add(new TableInfo.Index("index_emendate_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet26.add(new TableInfo.Index("index_emendate_app_session", false, Arrays.asList("app_session")));
        hashSet26.add(new TableInfo.Index("index_emendate_app_dau", false, Arrays.asList("app_dau")));
        // Key columns are all NOT NULL, so each (email, highlight, ellipsis) triple can appear
        // only once. The index name lists the columns in the same order as the list.
        hashSet26.add(new TableInfo.Index("index_emendate_email_highlight_ellipsis", true, Arrays.asList("email", "highlight", "ellipsis")));
        TableInfo expectedEmendate = new TableInfo("emendate", hashMap13, hashSet25, hashSet26);
        TableInfo foundEmendate = TableInfo.read(database, "emendate");
        if (!expectedEmendate.equals(foundEmendate)) {
            return new RoomOpenHelper.ValidationResult(false, "emendate(com.calldorado.lookup.Emendate).\n Expected:\n" + expectedEmendate + "\n Found:\n" + foundEmendate);
        }
        // mms_report: 88 puts, matching the capacity hint and the 88 columns of its CREATE TABLE.
        // With this many entries, a column added on only one side is easy to miss. The Expected
        // and Found sections of the failure message then differ by that column.
        HashMap<String, TableInfo.Column> hashMap14 = new HashMap<>(88);
        hashMap14.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap14.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap14.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        // Keys must be spelled exactly as in the SQL, case included, because the comparison
        // matches columns by name.
        hashMap14.put("photoabbreviate", new TableInfo.Column("photoabbreviate", "TEXT", true, 0, null, 1));
        hashMap14.put("photoabovesaid", new TableInfo.Column("photoabovesaid", "TEXT", true, 0, null, 1));
        hashMap14.put("parceldrop_table_if_exists_messages", new TableInfo.Column("parceldrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("readerdrop_table_if_exists_messages", new TableInfo.Column("readerdrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("readeraccepted", new TableInfo.Column("readeraccepted", "INTEGER", true, 0, null, 1));
        hashMap14.put("readerextra", new TableInfo.Column("readerextra", "TEXT", false, 0, null, 1));
        hashMap14.put("readererror", new TableInfo.Column("readererror", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msgdrop_table_if_exists_messages", new TableInfo.Column("single_msgdrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msgaddr", new TableInfo.Column("single_msgaddr", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msgalarm", new TableInfo.Column("single_msgalarm", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msgalarm_msg", new TableInfo.Column("single_msgalarm_msg", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msgfence", new TableInfo.Column("single_msgfence", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msghelper", new TableInfo.Column("single_msghelper", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msginput", new TableInfo.Column("single_msginput", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msglanguage", new TableInfo.Column("single_msglanguage", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msgmsg_imgage", new TableInfo.Column("single_msgmsg_imgage", "INTEGER", true, 0, null, 1));
        hashMap14.put("single_msgimpetuoso", new TableInfo.Column("single_msgimpetuoso", "TEXT", true, 0, null, 1));
        // A key with a capital letter, unlike the other column names. It must match the SQL
        // spelling character for character.
        hashMap14.put("single_msgappId", new TableInfo.Column("single_msgappId", "TEXT", true, 0, null, 1));
        hashMap14.put("rptdrop_table_if_exists_messages", new TableInfo.Column("rptdrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("rpterror", new TableInfo.Column("rpterror", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptexcision", new TableInfo.Column("rptexcision", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptcapture", new TableInfo.Column("rptcapture", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptconversation", new TableInfo.Column("rptconversation", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptconversations", new TableInfo.Column("rptconversations", "INTEGER", true, 0, null, 1));
        // One of the few REAL columns in mms_report, together with rptenigma, rptfinished and
        // bearerbook, all NOT NULL.
        hashMap14.put("rptdaily", new TableInfo.Column("rptdaily", "REAL", true, 0, null, 1));
        hashMap14.put("rptdisplay", new TableInfo.Column("rptdisplay", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptdistance", new TableInfo.Column("rptdistance", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptdownloaded", new TableInfo.Column("rptdownloaded", "INTEGER", true, 0, null, 1));
        // rptelemental_rpt and rptembolden are the only nullable rpt columns. Every other rpt
        // column is NOT NULL and needs a value on insert.
        hashMap14.put("rptelemental_rpt", new TableInfo.Column("rptelemental_rpt", "INTEGER", false, 0, null, 1));
        hashMap14.put("rptembolden", new TableInfo.Column("rptembolden", "INTEGER", false, 0, null, 1));
        hashMap14.put("rptendnote", new TableInfo.Column("rptendnote", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptenigma", new TableInfo.Column("rptenigma", "REAL", true, 0, null, 1));
        hashMap14.put("rptexegete", new TableInfo.Column("rptexegete", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptfinished", new TableInfo.Column("rptfinished", "REAL", true, 0, null, 1));
        hashMap14.put("rptfire_off", new TableInfo.Column("rptfire_off", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptlocked", new TableInfo.Column("rptlocked", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptpermission", new TableInfo.Column("rptpermission", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptexplicit", new TableInfo.Column("rptexplicit", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptis_blocked", new TableInfo.Column("rptis_blocked", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptposition", new TableInfo.Column("rptposition", "INTEGER", true, 0, null, 1));
        hashMap14.put("rptpositive", new TableInfo.Column("rptpositive", "INTEGER", true, 0, null, 1));
        // The bearer group has 14 columns, all NOT NULL. bearerbook is REAL and bearerepexegesis
        // is TEXT; the rest are INTEGER.
        hashMap14.put("bearerdrop_table_if_exists_messages", new TableInfo.Column("bearerdrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerbeam", new TableInfo.Column("bearerbeam", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerbearer_identifier", new TableInfo.Column("bearerbearer_identifier", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearercablegram", new TableInfo.Column("bearercablegram", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerbearer_meta", new TableInfo.Column("bearerbearer_meta", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearercontains_meta", new TableInfo.Column("bearercontains_meta", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerbiliteral", new TableInfo.Column("bearerbiliteral", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerblackberry", new TableInfo.Column("bearerblackberry", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerblink", new TableInfo.Column("bearerblink", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerblock", new TableInfo.Column("bearerblock", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerbook", new TableInfo.Column("bearerbook", "REAL", true, 0, null, 1));
        hashMap14.put("bearerbox", new TableInfo.Column("bearerbox", "INTEGER", true, 0, null, 1));
        hashMap14.put("bearerepexegesis", new TableInfo.Column("bearerepexegesis", "TEXT", true, 0, null, 1));
        hashMap14.put("bearerfigurative", new TableInfo.Column("bearerfigurative", "INTEGER", true, 0, null, 1));
        // The support group (6 columns) and the loader group (3 columns) are all INTEGER NOT NULL.
        hashMap14.put("supportdrop_table_if_exists_messages", new TableInfo.Column("supportdrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("supportcalendar", new TableInfo.Column("supportcalendar", "INTEGER", true, 0, null, 1));
        hashMap14.put("supportresources", new TableInfo.Column("supportresources", "INTEGER", true, 0, null, 1));
        hashMap14.put("supportreminders", new TableInfo.Column("supportreminders", "INTEGER", true, 0, null, 1));
        hashMap14.put("supportreply", new TableInfo.Column("supportreply", "INTEGER", true, 0, null, 1));
        hashMap14.put("supportrunnable", new TableInfo.Column("supportrunnable", "INTEGER", true, 0, null, 1));
        hashMap14.put("loaderdrop_table_if_exists_messages", new TableInfo.Column("loaderdrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("loaderdelimiters", new TableInfo.Column("loaderdelimiters", "INTEGER", true, 0, null, 1));
        hashMap14.put("loaderloader_file", new TableInfo.Column("loaderloader_file", "INTEGER", true, 0, null, 1));
        // The lookup group has 17 INTEGER NOT NULL columns. Together with the 4 image columns,
        // this brings the total to 88.
        hashMap14.put("lookupdrop_table_if_exists_messages", new TableInfo.Column("lookupdrop_table_if_exists_messages", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookupmachine", new TableInfo.Column("lookupmachine", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookupmangle", new TableInfo.Column("lookupmangle", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookupemoji_types", new TableInfo.Column("lookupemoji_types", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplecture", new TableInfo.Column("lookuplecture", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplegend", new TableInfo.Column("lookuplegend", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookupletterer", new TableInfo.Column("lookupletterer", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplettering", new TableInfo.Column("lookuplettering", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplineage", new TableInfo.Column("lookuplineage", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplineation", new TableInfo.Column("lookuplineation", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplithograph", new TableInfo.Column("lookuplithograph", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplookup_identifier", new TableInfo.Column("lookuplookup_identifier", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuplookup_meta", new TableInfo.Column("lookuplookup_meta", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookupmanual", new TableInfo.Column("lookupmanual", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookupoverlay", new TableInfo.Column("lookupoverlay", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookupreason", new TableInfo.Column("lookupreason", "INTEGER", true, 0, null, 1));
        hashMap14.put("lookuprepeat", new TableInfo.Column("lookuprepeat", "INTEGER", true, 0, null, 1));
        // The four image columns are nullable, like readerextra, rptelemental_rpt and rptembolden.
        // Those seven are the only nullable columns in mms_report.
        hashMap14.put("imagedrop_table_if_exists_messages", new TableInfo.Column("imagedrop_table_if_exists_messages", "INTEGER", false, 0, null, 1));
        hashMap14.put("imageemoji", new TableInfo.Column("imageemoji", "TEXT", false, 0, null, 1));
        hashMap14.put("imagefile_hash", new TableInfo.Column("imagefile_hash", "TEXT", false, 0, null, 1));
        hashMap14.put("imageimage_size", new TableInfo.Column("imageimage_size", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet27 = new HashSet<>(0);
        // Only the app_alarm_max index, so mms_report has no unique rule beyond the primary key
        // despite its width.
        HashSet<TableInfo.Index> hashSet28 = new HashSet<>(1);
        hashSet28.add(new TableInfo.Index("index_mms_report_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        TableInfo expectedMmsReport = new TableInfo("mms_report", hashMap14, hashSet27, hashSet28);
        TableInfo foundMmsReport = TableInfo.read(database, "mms_report");
        if (!expectedMmsReport.equals(foundMmsReport)) {
            // Reached only if mms_report differs. The message then prints both 88-column
            // descriptions.
            return new RoomOpenHelper.ValidationResult(false, "mms_report(com.calldorado.lookup.MmsReport).\n Expected:\n" + expectedMmsReport + "\n Found:\n" + foundMmsReport);
        }
        // photo_meta: 8 columns, all NOT NULL. announcer is the only column it adds to the shared
        // set.
        HashMap<String, TableInfo.Column> hashMap15 = new HashMap<>(8);
        hashMap15.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap15.put("ellipsis", new TableInfo.Column("ellipsis", "TEXT", true, 0, null, 1));
        hashMap15.put("email", new TableInfo.Column("email", "INTEGER", true, 0, null, 1));
        hashMap15.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap15.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        hashMap15.put("embed", new TableInfo.Column("embed", "INTEGER", true, 0, null, 1));
        hashMap15.put("emendation", new TableInfo.Column("emendation", "INTEGER", true, 0, null, 1));
        hashMap15.put("announcer", new TableInfo.Column("announcer", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet29 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet30 = new HashSet<>(4);
        hashSet30.add(new TableInfo.Index("index_photo_meta_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet30.add(new TableInfo.Index("index_photo_meta_app_session", false, Arrays.asList("app_session")));
        hashSet30.add(new TableInfo.Index("index_photo_meta_app_dau", false, Arrays.asList("app_dau")));
        // Same two-column key as original_sender: each (email, ellipsis) pair appears at most
        // once.
        hashSet30.add(new TableInfo.Index("index_photo_meta_email_ellipsis", true, Arrays.asList("email", "ellipsis")));
        TableInfo expectedPhotoMeta = new TableInfo("photo_meta", hashMap15, hashSet29, hashSet30);
        TableInfo foundPhotoMeta = TableInfo.read(database, "photo_meta");
        if (!expectedPhotoMeta.equals(foundPhotoMeta)) {
            return new RoomOpenHelper.ValidationResult(false, "photo_meta(com.calldorado.lookup.PhotoMeta).\n Expected:\n" + expectedPhotoMeta + "\n Found:\n" + foundPhotoMeta);
        }
        // poster: 6 columns, all NOT NULL. phone_in is its only TEXT column besides app_session.
        HashMap<String, TableInfo.Column> hashMap16 = new HashMap<>(6);
        hashMap16.put("app_alarm_max", new TableInfo.Column("app_alarm_max", "INTEGER", true, 1, null, 1));
        hashMap16.put("coroutine", new TableInfo.Column("coroutine", "INTEGER", true, 0, null, 1));
        hashMap16.put("phone_in", new TableInfo.Column("phone_in", "TEXT", true, 0, null, 1));
        hashMap16.put("collapsed", new TableInfo.Column("collapsed", "INTEGER", true, 0, null, 1));
        hashMap16.put("app_dau", new TableInfo.Column("app_dau", "INTEGER", true, 0, null, 1));
        hashMap16.put("app_session", new TableInfo.Column("app_session", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet31 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet32 = new HashSet<>(3);
        hashSet32.add(new TableInfo.Index("index_poster_app_alarm_max", false, Arrays.asList("app_alarm_max")));
        hashSet32.add(new TableInfo.Index("index_poster_app_session", false, Arrays.asList("app_session")));
        // Unique on app_dau alone, as in receive_stamp: one poster row per app_dau value.
        hashSet32.add(new TableInfo.Index("index_poster_app_dau", true, Arrays.asList("app_dau")));
        TableInfo expectedPoster = new TableInfo("poster", hashMap16, hashSet31, hashSet32);
        TableInfo foundPoster = TableInfo.read(database, "poster");
        if (!expectedPoster.equals(foundPoster)) {
            return new RoomOpenHelper.ValidationResult(false, "poster(com.calldorado.lookup.Poster).\n Expected:\n" + expectedPoster + "\n Found:\n" + foundPoster);
        }
        // Reached only after all sixteen comparisons succeed. A null message goes only with a
        // valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Called before migration steps run on an existing database.
     */
    @Override
    public void onPreMigrate(SupportSQLiteDatabase database) {
        // Drops any triggers the library made to keep full-text-search tables in sync, so that
        // migration statements can change tables without those triggers firing.
        DBUtil.dropFtsSyncTriggers(database);
    }

    /**
     * Empty: nothing extra happens after migrations in this delegate.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase database) {
    }

    /**
     * Builds the sixteen tables and their indexes, then room_master_table and its identity row. IF
     * NOT EXISTS on every statement means a repeated run does not fail. A table that already
     * exists keeps its old shape, which onValidateSchema would then report.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase database) {
        // Each table appears before the indexes on it, in the same call or an earlier one, because
        // SQLite rejects CREATE INDEX on a table that does not exist yet. Keep that order when
        // moving statements between calls.
        SqlExecutor.execAll(
                database,
                "CREATE TABLE IF NOT EXISTS `types` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_enter` INTEGER NOT NULL, `abovementioned` INTEGER NOT NULL, `abridge` REAL NOT NULL, `acknowledgment` REAL NOT NULL, `acknowledgment_meta` TEXT NOT NULL, `annotation` REAL, `announcement` REAL, `attached` REAL, `candidate` REAL, `candidate_meta` REAL, `embed` INTEGER NOT NULL, `app_session` TEXT NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_types_app_alarm_max` ON `types` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_types_abovementioned` ON `types` (`abovementioned`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_types_abovementioned_abridge_acknowledgment` ON `types` (`abovementioned`, `abridge`, `acknowledgment`)"
        );
        // The column list must match hashMap2 in onValidateSchema: 15 columns, all NOT NULL, with
        // the same declared types.
        SqlExecutor.execAll(
                database,
                "CREATE TABLE IF NOT EXISTS `comment` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `communication` TEXT NOT NULL, `cipher` TEXT NOT NULL, `concealment` TEXT NOT NULL, `compositor` TEXT NOT NULL, `carry` TEXT NOT NULL, `chorus_actions` TEXT NOT NULL, `copy` TEXT NOT NULL, `codex` INTEGER NOT NULL, `commentary` TEXT NOT NULL, `commentate` INTEGER NOT NULL, `commentator` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `convey` TEXT NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_comment_app_alarm_max` ON `comment` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_comment_app_session` ON `comment` (`app_session`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_comment_app_dau_copy_carry_chorus_actions_codex_convey` ON `comment` (`app_dau`, `copy`, `carry`, `chorus_actions`, `codex`, `convey`)"
        );
        // This call ends with the CREATE TABLE for settings, and its three indexes come in the
        // next call, so the grouping does not follow table boundaries.
        SqlExecutor.execAll(
                database,
                "CREATE TABLE IF NOT EXISTS `caller` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caller_id` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `caller_tel` INTEGER NOT NULL, `app_session` TEXT NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_caller_app_alarm_max` ON `caller` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_caller_app_session` ON `caller` (`app_session`)",
                "CREATE TABLE IF NOT EXISTS `settings` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_dau` INTEGER NOT NULL, `amendment` TEXT, `authors` TEXT, `authors_proof` INTEGER, `avatar` TEXT NOT NULL, `inputfile` INTEGER, `items` INTEGER NOT NULL, `download` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `local` TEXT, `embed` INTEGER NOT NULL, `app_session` TEXT NOT NULL)"
        );
        // settings' indexes follow the table created at the end of the call above. The call then
        // creates daily_picks, whose only index comes first in the next call.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_settings_app_alarm_max` ON `settings` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_settings_download` ON `settings` (`download`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_settings_avatar_download_items_amendment_authors_authors_proof` ON `settings` (`avatar`, `download`, `items`, `amendment`, `authors`, `authors_proof`)",
                "CREATE TABLE IF NOT EXISTS `daily_picks` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `analysis_extra` TEXT, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `hotones` INTEGER, `communication` TEXT NOT NULL, `karaoke` INTEGER, `keyboard_styles` INTEGER)"
        );
        // Creates internal and two of its four indexes. The other two follow in the next call,
        // still after the table.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_daily_picks_app_alarm_max` ON `daily_picks` (`app_alarm_max`)",
                "CREATE TABLE IF NOT EXISTS `internal` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `delivery_internal` TEXT NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL, `internal_link` INTEGER NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_internal_app_alarm_max` ON `internal` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_internal_app_session` ON `internal` (`app_session`)"
        );
        // Finishes internal's indexes, then creates frame and its app_alarm_max index.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_internal_app_dau` ON `internal` (`app_dau`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_internal_email_delivery_internal_ellipsis` ON `internal` (`email`, `delivery_internal`, `ellipsis`)",
                "CREATE TABLE IF NOT EXISTS `frame` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `code` TEXT, `called` TEXT, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_frame_app_alarm_max` ON `frame` (`app_alarm_max`)"
        );
        // Finishes frame's indexes and creates multimedia. Its four indexes follow in the next
        // call.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_frame_app_session` ON `frame` (`app_session`)",
                "CREATE INDEX IF NOT EXISTS `index_frame_app_dau` ON `frame` (`app_dau`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_frame_email_ellipsis_called_code` ON `frame` (`email`, `ellipsis`, `called`, `code`)",
                "CREATE TABLE IF NOT EXISTS `multimedia` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `container` TEXT NOT NULL, `emoji_list` INTEGER, `format` INTEGER, `framework` INTEGER, `greet` TEXT, `guess` TEXT, `app_dau` INTEGER NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)"
        );
        // All four multimedia indexes, including the six-column unique one whose nullable columns
        // weaken its uniqueness.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_multimedia_app_alarm_max` ON `multimedia` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_multimedia_app_session` ON `multimedia` (`app_session`)",
                "CREATE INDEX IF NOT EXISTS `index_multimedia_app_dau` ON `multimedia` (`app_dau`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_multimedia_email_container_format_emoji_list_greet_guess` ON `multimedia` (`email`, `container`, `format`, `emoji_list`, `greet`, `guess`)"
        );
        // Creates networking with three of its indexes. The unique one opens the next call.
        SqlExecutor.execAll(
                database,
                "CREATE TABLE IF NOT EXISTS `networking` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `gms` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_networking_app_alarm_max` ON `networking` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_networking_app_session` ON `networking` (`app_session`)",
                "CREATE INDEX IF NOT EXISTS `index_networking_app_dau` ON `networking` (`app_dau`)"
        );
        // Finishes networking, then creates recent_actions with two of its indexes.
        SqlExecutor.execAll(
                database,
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_networking_email_ellipsis_gms` ON `networking` (`email`, `ellipsis`, `gms`)",
                "CREATE TABLE IF NOT EXISTS `recent_actions` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `deleted_action` TEXT NOT NULL, `loading` TEXT NOT NULL, `app_dau` INTEGER NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL, `critical` TEXT)",
                "CREATE INDEX IF NOT EXISTS `index_recent_actions_app_alarm_max` ON `recent_actions` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_recent_actions_app_session` ON `recent_actions` (`app_session`)"
        );
        // Finishes recent_actions, then creates original_sender and its app_alarm_max index.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_recent_actions_app_dau` ON `recent_actions` (`app_dau`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_actions_email_ellipsis_deleted_action_loading_critical` ON `recent_actions` (`email`, `ellipsis`, `deleted_action`, `loading`, `critical`)",
                "CREATE TABLE IF NOT EXISTS `original_sender` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_original_sender_app_alarm_max` ON `original_sender` (`app_alarm_max`)"
        );
        // Finishes original_sender's indexes and creates receive_stamp. Its indexes, including the
        // unique one on app_dau, come next.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_original_sender_app_session` ON `original_sender` (`app_session`)",
                "CREATE INDEX IF NOT EXISTS `index_original_sender_app_dau` ON `original_sender` (`app_dau`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_original_sender_email_ellipsis` ON `original_sender` (`email`, `ellipsis`)",
                "CREATE TABLE IF NOT EXISTS `receive_stamp` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `digression` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `contacted` INTEGER NOT NULL, `copy` TEXT, `direction` TEXT, `app_session` TEXT NOT NULL)"
        );
        // receive_stamp's three indexes, then the emendate table.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_receive_stamp_app_alarm_max` ON `receive_stamp` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_receive_stamp_app_session` ON `receive_stamp` (`app_session`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_receive_stamp_app_dau` ON `receive_stamp` (`app_dau`)",
                "CREATE TABLE IF NOT EXISTS `emendate` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `highlight` INTEGER NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)"
        );
        // All four emendate indexes. Every column in its unique key is NOT NULL.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_emendate_app_alarm_max` ON `emendate` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_emendate_app_session` ON `emendate` (`app_session`)",
                "CREATE INDEX IF NOT EXISTS `index_emendate_app_dau` ON `emendate` (`app_dau`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_emendate_email_highlight_ellipsis` ON `emendate` (`email`, `highlight`, `ellipsis`)"
        );
        // The 88-column mms_report table, its single index, then photo_meta and its first index.
        // Column order in this SQL does not affect validation, which compares columns by name.
        SqlExecutor.execAll(
                database,
                "CREATE TABLE IF NOT EXISTS `mms_report` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `photoabbreviate` TEXT NOT NULL, `photoabovesaid` TEXT NOT NULL, `parceldrop_table_if_exists_messages` INTEGER NOT NULL, `readerdrop_table_if_exists_messages` INTEGER NOT NULL, `readeraccepted` INTEGER NOT NULL, `readerextra` TEXT, `readererror` INTEGER NOT NULL, `single_msgdrop_table_if_exists_messages` INTEGER NOT NULL, `single_msgaddr` INTEGER NOT NULL, `single_msgalarm` INTEGER NOT NULL, `single_msgalarm_msg` INTEGER NOT NULL, `single_msgfence` INTEGER NOT NULL, `single_msghelper` INTEGER NOT NULL, `single_msginput` INTEGER NOT NULL, `single_msglanguage` INTEGER NOT NULL, `single_msgmsg_imgage` INTEGER NOT NULL, `single_msgimpetuoso` TEXT NOT NULL, `single_msgappId` TEXT NOT NULL, `rptdrop_table_if_exists_messages` INTEGER NOT NULL, `rpterror` INTEGER NOT NULL, `rptexcision` INTEGER NOT NULL, `rptcapture` INTEGER NOT NULL, `rptconversation` INTEGER NOT NULL, `rptconversations` INTEGER NOT NULL, `rptdaily` REAL NOT NULL, `rptdisplay` INTEGER NOT NULL, `rptdistance` INTEGER NOT NULL, `rptdownloaded` INTEGER NOT NULL, `rptelemental_rpt` INTEGER, `rptembolden` INTEGER, `rptendnote` INTEGER NOT NULL, `rptenigma` REAL NOT NULL, `rptexegete` INTEGER NOT NULL, `rptfinished` REAL NOT NULL, `rptfire_off` INTEGER NOT NULL, `rptlocked` INTEGER NOT NULL, `rptpermission` INTEGER NOT NULL, `rptexplicit` INTEGER NOT NULL, `rptis_blocked` INTEGER NOT NULL, `rptposition` INTEGER NOT NULL, `rptpositive` INTEGER NOT NULL, `bearerdrop_table_if_exists_messages` INTEGER NOT NULL, `bearerbeam` INTEGER NOT NULL, `bearerbearer_identifier` INTEGER NOT NULL, `bearercablegram` INTEGER NOT NULL, `bearerbearer_meta` INTEGER NOT NULL, `bearercontains_meta` INTEGER NOT NULL, `bearerbiliteral` INTEGER NOT NULL, `bearerblackberry` INTEGER NOT NULL, `bearerblink` INTEGER NOT NULL, `bearerblock` INTEGER NOT NULL, `bearerbook` REAL NOT NULL, `bearerbox` INTEGER NOT NULL, `bearerepexegesis` TEXT NOT NULL, `bearerfigurative` INTEGER NOT NULL, `supportdrop_table_if_exists_messages` INTEGER NOT NULL, `supportcalendar` INTEGER NOT NULL, `supportresources` INTEGER NOT NULL, `supportreminders` INTEGER NOT NULL, `supportreply` INTEGER NOT NULL, `supportrunnable` INTEGER NOT NULL, `loaderdrop_table_if_exists_messages` INTEGER NOT NULL, `loaderdelimiters` INTEGER NOT NULL, `loaderloader_file` INTEGER NOT NULL, `lookupdrop_table_if_exists_messages` INTEGER NOT NULL, `lookupmachine` INTEGER NOT NULL, `lookupmangle` INTEGER NOT NULL, `lookupemoji_types` INTEGER NOT NULL, `lookuplecture` INTEGER NOT NULL, `lookuplegend` INTEGER NOT NULL, `lookupletterer` INTEGER NOT NULL, `lookuplettering` INTEGER NOT NULL, `lookuplineage` INTEGER NOT NULL, `lookuplineation` INTEGER NOT NULL, `lookuplithograph` INTEGER NOT NULL, `lookuplookup_identifier` INTEGER NOT NULL, `lookuplookup_meta` INTEGER NOT NULL, `lookupmanual` INTEGER NOT NULL, `lookupoverlay` INTEGER NOT NULL, `lookupreason` INTEGER NOT NULL, `lookuprepeat` INTEGER NOT NULL, `imagedrop_table_if_exists_messages` INTEGER, `imageemoji` TEXT, `imagefile_hash` TEXT, `imageimage_size` TEXT)",
                "CREATE INDEX IF NOT EXISTS `index_mms_report_app_alarm_max` ON `mms_report` (`app_alarm_max`)",
                "CREATE TABLE IF NOT EXISTS `photo_meta` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT NOT NULL, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL, `announcer` TEXT NOT NULL)",
                "CREATE INDEX IF NOT EXISTS `index_photo_meta_app_alarm_max` ON `photo_meta` (`app_alarm_max`)"
        );
        // Finishes photo_meta's indexes and creates poster.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_photo_meta_app_session` ON `photo_meta` (`app_session`)",
                "CREATE INDEX IF NOT EXISTS `index_photo_meta_app_dau` ON `photo_meta` (`app_dau`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_photo_meta_email_ellipsis` ON `photo_meta` (`email`, `ellipsis`)",
                "CREATE TABLE IF NOT EXISTS `poster` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coroutine` INTEGER NOT NULL, `phone_in` TEXT NOT NULL, `collapsed` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT NOT NULL)"
        );
        // poster's indexes, then room_master_table. Unlike the entity tables, it is not part of
        // onValidateSchema or dropAllTables.
        SqlExecutor.execAll(
                database,
                "CREATE INDEX IF NOT EXISTS `index_poster_app_alarm_max` ON `poster` (`app_alarm_max`)",
                "CREATE INDEX IF NOT EXISTS `index_poster_app_session` ON `poster` (`app_session`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_poster_app_dau` ON `poster` (`app_dau`)",
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        );
        // INSERT OR REPLACE overwrites any existing row with the same id, so repeated runs leave a
        // single identity row. The open helper compares the stored hash with the one it expects,
        // so this literal must change whenever the schema does.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00c73c1e618dfe78b26154921bd94ec9')");
    }

    /**
     * Takes the database implementation whose callback lists and fields the hooks above use.
     */
    public ReminderDbOpenCallback(ReminderDb_Impl reminderDb_Impl) {
        // 40 is the schema version given to the base delegate. The open helper compares it with
        // the version stored in the file to decide whether to create, migrate or just open.
        super(40);
        // No other setup. Everything besides SQL goes through this reference.
        this.reminderDb = reminderDb_Impl;
    }
}
