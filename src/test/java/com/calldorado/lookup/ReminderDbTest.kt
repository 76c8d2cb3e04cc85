package com.calldorado.lookup

import android.app.Application
import androidx.room.Room
import com.calldorado.lookup.dispatch2.OptionPicker
import com.calldorado.lookup.scan.bridge.EmendateEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderDbTest {

    @Test
    fun aBatteryRowIsStoredUnsentUntilMarkedSent() {
        // Room creates and validates the sixteen tables through ReminderDb_Impl's open callback,
        // so a schema that disagrees with the entities or DAOs fails here.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ReminderDb::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getAlarmDao()
        val id = dao.insertStamp(EmendateEntity(0, 87, "figure", 1_000L, 20_000L, "2026-12-18", false, OptionPicker().pickOption(1)))

        val unsent = dao.listFirstStamps(10).map { it as EmendateEntity }
        assertEquals(listOf(87), unsent.map { it.highlight })
        assertEquals(1, unsent.single().emendation.level)

        dao.countStampsIn(arrayListOf(id))
        assertTrue(dao.listFirstStamps(10).isEmpty())
        assertEquals(87, (dao.findByAlarmMax(id) as EmendateEntity).highlight)
        db.close()
    }
}
