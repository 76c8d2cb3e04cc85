/*
 * Checks that TrafficStatsReader derives Wi-Fi counters as the device total minus the mobile
 * counter, using values planted in Robolectric's shadow TrafficStats.
 */
package com.raltatia

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTrafficStats

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class TrafficStatsReaderTest {

    @Test
    fun wifiTrafficIsTheTotalLessTheMobileTraffic() {
        ShadowTrafficStats.setTotalRxBytes(10_000)
        ShadowTrafficStats.setMobileRxBytes(2_500)
        ShadowTrafficStats.setTotalTxPackets(40)
        ShadowTrafficStats.setMobileTxPackets(15)
        val reader = TrafficStatsReader()

        assertEquals(2_500L, reader.getMobileMetric(TransportType.CELL, TrafficDirection.RX, TrafficMetric.BYTES))
        // Wi-Fi RX bytes: 10,000 total less 2,500 mobile gives 7,500.
        assertEquals(7_500L, reader.getMobileMetric(TransportType.WIFI, TrafficDirection.RX, TrafficMetric.BYTES))
        // The same subtraction for TX packets: 40 less 15 gives 25.
        assertEquals(25L, reader.getMobileMetric(TransportType.WIFI, TrafficDirection.TX, TrafficMetric.PACKETS))
        // Nothing sets a dropped count, and the reader is expected to return 0 for it.
        assertEquals(0L, reader.getMobileMetric(TransportType.CELL, TrafficDirection.TX, TrafficMetric.DROPPED))
        assertEquals(10_000L, reader.getTotalRxBytes())
    }
}
