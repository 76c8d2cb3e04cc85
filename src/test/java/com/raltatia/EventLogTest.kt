/*
 * Checks how EventLog folds repeats: an exception identical to the entry just before it raises
 * that entry's count instead of adding a new entry.
 */
package com.raltatia

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, sdk = [35])
class EventLogTest {

    @Test
    fun aRepeatedExceptionRaisesTheCountOfTheLastEntry() {
        val log = EventLog()
        log.recordEvent("START", null, 0L)
        log.recordException(java.io.IOException("refused"), 10L)
        log.recordException(java.io.IOException("refused"), 20L)
        log.recordEvent("RETRY", arrayOf(LogEvent.Attribute("ATTEMPT", "2")), 30L)
        // RETRY sits between this exception and the earlier pair, so it opens a new entry instead
        // of raising the earlier count.
        log.recordException(java.io.IOException("refused"), 40L)

        val events = JSONArray(log.serialize())
        // Five records give four entries: START, EXCEPTION with count 2, RETRY, and EXCEPTION with
        // count 1. The exception message and the attributes are stored as top-level keys of each
        // entry's JSON object.
        assertEquals(4, events.length())
        assertEquals("EXCEPTION", events.getJSONObject(1).getString("name"))
        assertEquals(2, events.getJSONObject(1).getInt("count"))
        assertEquals("refused", events.getJSONObject(1).getString("MESSAGE"))
        assertEquals("2", events.getJSONObject(2).getString("ATTEMPT"))
        assertEquals(1, events.getJSONObject(3).getInt("count"))
    }
}
