/*
 * Checks RaltatiaSdk's public calls through the service intents they start. initialise and
 * startDataCollection must start their commands in a set order. deleteData must stop collection,
 * remove the database file and report success to its callback. Started services are drained from
 * the shadow application's queue, so each test sees only its own commands.
 */
package com.raltatia.sdk.domain

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.raltatia.DatabaseHelper
import com.raltatia.DatabaseKeyValueStore
import com.raltatia.KeyValueTable
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class RaltatiaSdkTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun initAndStartSendTheirCommandsToTheSdkService() {
        RaltatiaSdk.initialise(app, "key-as-given")
        RaltatiaSdk.startDataCollection(app)

        // nextStartedService removes one intent per call and returns null when none is left, which
        // ends the sequence.
        val commands = generateSequence { shadowOf(app).nextStartedService }.toList()
        // initialise starts two commands, INITIALISE_SDK then SET_CONSENT, and startDataCollection
        // starts a third; every one is an explicit intent with the command action and the app's
        // own package.
        assertEquals(listOf("INITIALISE_SDK", "SET_CONSENT", "START_MONITORING"), commands.map { it.getStringExtra("COMMAND_TYPE") })
        commands.forEach {
            assertEquals(RaltatiaSdk.ACTION_COMMAND, it.action)
            assertEquals(app.packageName, it.`package`)
        }
        assertEquals("key-as-given", commands[0].getStringExtra("API_KEY"))
        // The false default would make this fail if the CONSENT_GIVEN extra were missing.
        assertTrue(commands[1].getBooleanExtra("CONSENT_GIVEN", false))
    }

    @Test
    fun deleteStopsTheSdkAndRemovesWhatItStored() {
        val table = KeyValueTable()
        // The create callback runs each table's CREATE statement; the upgrade callback does
        // nothing.
        val database = DatabaseHelper(app, 1, listOf(table),
            { db: SQLiteDatabase, tables -> tables.forEach { db.execSQL(it.getCreateTableSql()) } },
            { _, _, _ -> })
        val store = DatabaseKeyValueStore(database, table)
        store.logString("config_hash", "abc")
        store.logLong("last_upload", 42L)
        assertEquals(42L, store.getLong("last_upload", 0L))
        database.close()
        // The key-value writes created the database file, which deleteData must remove.
        assertTrue(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists())

        var answer: Boolean? = null
        RaltatiaSdk.deleteData(app) { answer = it }
        val end = System.currentTimeMillis() + 5_000
        // The loop pumps the main looper in 10 ms steps and sleeps between them, so work queued
        // there or on other threads can reach the callback. It gives up after five seconds, and
        // the assertion below then fails on a null answer.
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }

        assertEquals(true, answer)
        assertFalse(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists())
        val commands = generateSequence { shadowOf(app).nextStartedService }.map { it.getStringExtra("COMMAND_TYPE") }.toList()
        // Deleting sends SET_CONSENT and then STOP_MONITORING.
        assertEquals(listOf("SET_CONSENT", "STOP_MONITORING"), commands)
    }
}
