package callid.name.announcer

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import com.calldorado.sdk.CalldoradoApplication
import com.calldorado.sdk.thirdparties.ThirdPartyManager
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.settings.LoadState
import com.elnezo.cuebiqsdk.ElnezoInitProvider
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A13: the SDK settings' "delete my data" reaches CNAApplication as a local broadcast; each provider's data is
 * cleared, the Elnezo consent is withdrawn and the SDK's settings screen is told the deletion is done.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteMyDataTest {

    @Test
    fun deleteMyDataClearsProvidersWithdrawsConsentAndResetsTheSdk() {
        val app = RuntimeEnvironment.getApplication()
        // Android creates the manifest's providers as the process starts.
        Robolectric.setupContentProvider(ElnezoInitProvider::class.java, "callid.name.announcer.elnezoinitprovider")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("accepted_key", true).commit()
        app.sendBroadcast(android.content.Intent("optin.action.ccpa.STATE_CHANGED"))
        shadowOf(Looper.getMainLooper()).idle()
        val cellRebel = app.getSharedPreferences("cellrebel_tracking", Context.MODE_PRIVATE)
        assertTrue(cellRebel.getBoolean("tracking", false))
        app.openOrCreateDatabase("raltatia_sdk.db", Context.MODE_PRIVATE, null).close()

        // What the SDK's settings screen does on "delete": it waits (LOADING) and asks the app by local broadcast.
        val settings = CalldoradoApplication.getInstance().koin.get<SearchRepository>().settingsState
        settings.value = LoadState.LOADING
        ThirdPartyManager.broadcastDeleteMyData(app)

        val end = System.currentTimeMillis() + 10_000
        while (settings.value == LoadState.LOADING && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(LoadState.DONE_WITH_SUCCESS, settings.value)
        assertFalse(cellRebel.contains("tracking"))
        assertFalse(app.getDatabasePath("raltatia_sdk.db").exists())
        val latch = CountDownLatch(1)
        current.executeOperation { latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        val consent = currentContextual.sdkStatusAccessor.get().success()!!.consent.regulationConsent.toString()
        assertTrue(consent, consent.contains("Denied"))
    }
}
