/*
 * Exercises CellSignalReader over Robolectric's shadow TelephonyManager. One test plants a
 * registered LTE cell and checks the reader's getters and the cell-technology checks built on it.
 * The other steps the shadow network type and the connection type, and checks what
 * NetworkTypeTracker.update returns after each change. The reader helper fills every other
 * collaborator with stubs, so only the shadow telephony state and the connectionType field steer
 * the results.
 */
package com.raltatia

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class CellSignalReaderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The stub sources read this on every getConnectionType call, so assigning it mid-test changes
     * what the next update sees. JUnit makes a new instance for each test, so every test starts at
     * 0.
     */
    private var connectionType = 0

    private fun reader(tm: TelephonyManager): CellSignalReader {
        val capabilities = DeviceCapabilities()
        // A dynamic proxy whose every method call returns null, giving an MccMncResolver without
        // writing a class.
        val resolver = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MccMncResolver::class.java)) { _, _, _ -> null } as MccMncResolver
        return CellSignalReader(
            capabilities, ConnectionState(app), tm, PhoneStateReader(tm, capabilities), resolver,
            ServiceStateHolder(1, Runnable::run),
            object : NetworkTypeSource {
                override fun getFallbackType() = TelephonyManager.NETWORK_TYPE_UNKNOWN
                override fun getConnectionType() = connectionType
            },
            object : RestrictionState {
                override fun getRestriction() = NrStatus.DataRestriction.NONE.value
                override fun toGeneration(networkType: Int): NetworkGeneration? = null
            },
            CellInfoProvider(), 1, NrArfcnRange(0, 0), app.contentResolver
        )
    }

    @Test
    fun theSnapshotAndTheCellTriggersReadTheServingCell() {
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A registered LTE cell with MCC 262, MNC 01, cell id 4711 and EARFCN 1300; each value
        // reappears in the assertions below.
        val lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("262").setMnc("01").setCi(4711).setEarfcn(1300).build())
            .build()
        shadowOf(tm).setAllCellInfo(listOf(lte))
        shadowOf(tm).setNetworkOperator("26201")
        val reader = reader(tm)

        assertEquals(4711, reader.getLteCi())
        assertEquals(1300, reader.getLteEarfcn())
        // The MCC string "262" comes back as the integer 262, while getNetworkOperator returns the
        // operator string as it was set.
        assertEquals(262, reader.getLteMcc())
        assertEquals("26201", reader.getNetworkOperator())
        // Only an LTE cell was planted, so no NR cell is found.
        assertFalse(reader.hasNrCell())

        val source = CellSource(reader)
        // The check is satisfied only for the planted cell's technology: LTE matches, GSM and NR
        // do not.
        assertTrue(CellTechnologyCheck(CellType.LTE_CELL, source).isSatisfied(Event2()))
        assertFalse(CellTechnologyCheck(CellType.GSM_CELL, source).isSatisfied(Event2()))
        assertFalse(CellTechnologyCheck(CellType.NR_CELL, source).isSatisfied(Event2()))
        assertEquals(TriggerType.LTE_CELL, CellTechnologyCheck(CellType.LTE_CELL, source).getKey())
    }

    @Test
    fun networkTypeChangesAreClassified() {
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_GSM)
        val tracker = NetworkTypeTracker(object : NetworkTypeSource {
            override fun getFallbackType() = TelephonyManager.NETWORK_TYPE_UNKNOWN
            override fun getConnectionType() = connectionType
        }, object : DeviceInfoFactory {
            override fun createCellReader() = reader(tm)
        })
        assertEquals(0, tracker.update())

        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        assertEquals(5, tracker.update())
        // A second update with nothing changed returns the same value, so update reports the
        // current class on every call, not only when it changes.
        assertEquals(5, tracker.update())
        shadowOf(tm).setNetworkType(19)
        assertEquals(6, tracker.update())
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_GSM)
        assertEquals(12, tracker.update())
        connectionType = 1
        // The network type is still GSM, yet setting connectionType to 1 moves the result from 12
        // to 9, so the source's connection type feeds into the classification as well.
        assertEquals(9, tracker.update())
    }
}
