/*
 * Checks that WifiInfoSource reads SSID, RSSI and link speed from the shadow WifiManager's
 * connection info, and only while its permission check passes.
 */
package com.raltatia

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class WifiInfoSourceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theWifiSnapshotReadsTheConnectionOnlyWithPermission() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Cafe")
        shadowOf(info).setRssi(-61)
        shadowOf(info).setLinkSpeed(144)
        shadowOf(wifi).setConnectionInfo(info)
        // The PermissionChecker lambda captures this variable and is consulted again on each read,
        // so changing it after construction takes effect at once.
        var granted = true
        val source = WifiInfoSource(wifi, PermissionChecker { granted }, DeviceSdk(), null)

        assertEquals("Cafe", source.getSsid())
        assertEquals(-61, source.getRssi())
        assertEquals(144, source.getLinkSpeed())

        granted = false
        // With permission withdrawn, SSID and RSSI come back null instead of the stored values.
        assertNull(source.getSsid())
        assertNull(source.getRssi())
    }
}
