package com.calldorado.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.calldorado.sdk.services.CalldoradoForegroundService
import com.calldorado.sdk.services.PhoneStateReceiver
import com.calldorado.sdk.ui.repository.SearchRepository
import local.servers.SearchServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A ringing call delivered as the system's phone-state broadcast: the caller is looked up on the search server.
 * The SDK starts once per process; instrumenting the stand-in's package gives this class its own sandbox, so it
 * starts the SDK afresh rather than inheriting another test's start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["local.servers"])
class CallTrackingTest {

    @Test
    fun ringingCallIsLookedUpOnTheSearchServer() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The device is online: its active network has internet.
        val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)
        val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        SearchServer(listOf(SearchServer.Entry("+4512345678", "Alice Jensen", "+45 12 34 56 78", false))).use { server ->
            context.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
                .putString("cdo_wic", """{"enable_callerid": true, "search_url": "${server.url}"}""")
                .commit()

            val ringing = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4512345678")
            PhoneStateReceiver().onReceive(context, ringing)
            val serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            assertEquals(CalldoradoForegroundService::class.java.name, serviceIntent.component?.className)

            Robolectric.buildService(CalldoradoForegroundService::class.java, serviceIntent).create().startCommand(0, 1)

            val deadline = System.currentTimeMillis() + 10000
            while (SearchRepository.currentCall.contact.name.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals(listOf("+4512345678"), server.requests.toList())
            assertEquals("Alice Jensen", SearchRepository.currentCall.contact.name)
            assertTrue(SearchRepository.currentCall.isIncoming)
        }
    }
}
