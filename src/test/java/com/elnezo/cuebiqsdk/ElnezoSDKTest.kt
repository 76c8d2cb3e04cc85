/*
 * Tests the SDK's consent, collection and launch sync against an HTTP stub. Setup writes the
 * stub's base URL into the package's metadata, creates the init provider as Android does at
 * process start, and waits for the SDK's queued work. It then stores an advertising id in the
 * status held by currentContextual. Each test acts through ElnezoSDK's calls, then polls that
 * status and the requests the stub received.
 */
package com.elnezo.cuebiqsdk

import android.app.Application
import android.location.LocationManager
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.server.ElnezoApiStub
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class ElnezoSDKTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: ElnezoApiStub

    @Before
    fun setUp() {
        // The base URL is written before the provider is created, so the SDK built there talks to
        // the stub.
        server = ElnezoApiStub(0, null)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString(META_API_BASE_URL, server.baseUrl())
        // Android creates the manifest's providers as the process starts.
        Robolectric.setupContentProvider(ElnezoInitProvider::class.java, "callid.name.announcer.elnezoinitprovider")
        // Lets the work queued by the provider's start finish before the status is modified below.
        awaitSdkThread()
        // The advertising id is read from Play services, which the test host lacks: store one.
        currentContextual.sdkStatusAccessor.modify {
            copy(consent = consent.copy(gaid = GAID.Available("gaid-1", SynchronizedLocationStatus.Unknown)))
        }
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun consentUpdateIsStoredSentAndMarkedSynced() {
        ElnezoSDK.userUpdatedConsentGranting(true, ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE, "I agree")

        // The wait ends only when the stub has the request and the status marks the consent as
        // synced; the status returned is read after both hold.
        val status = waitFor {
            server.received("consent").isNotEmpty() && status().consent.serverSynchronizationStatus.regulationConsentSynced
        }
        val body = server.received("consent").single().body
        // The body must carry the stored GAID and the configured app key, and the next check its
        // answer and text.
        assertTrue(body, body.contains("\"gaid\":\"gaid-1\"") && body.contains("YOUR_ELNEZO_APP_KEY"))
        assertTrue(body, body.contains("\"answerType\":\"Granted\"") && body.contains("\"consentText\":\"I agree\""))
        assertTrue(status.consent.regulationConsent.toString(), status.consent.regulationConsent.toString().contains("Granted"))
    }

    @Test
    fun collectionRunsOnlyWhenEnabledAndGranted() {
        ElnezoSDK.userUpdatedConsentGranting(true, ElnezoSDK.RegulationConsentFlow.SETTINGS, "ok")
        ElnezoSDK.setDataCollectionEnabled(true)
        awaitSdkThread()
        // With consent granted and collection enabled, collection runs and a receiver for location
        // provider changes is registered.
        assertTrue(AttachDetachReceiverOperator.standard.isCollecting())
        assertTrue(shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(LocationManager.PROVIDERS_CHANGED_ACTION) })

        ElnezoSDK.userUpdatedConsentGranting(app, false, ElnezoSDK.RegulationConsentFlow.SETTINGS, "withdrawn")
        awaitSdkThread()
        // Withdrawing consent stops collection while the enabled setting stays on, so collection
        // depends on both.
        assertTrue(!AttachDetachReceiverOperator.standard.isCollecting())
        assertTrue(status().settings.dataCollectionEnabled)
    }

    @Test
    fun launchSyncSendsPendingGaidAndLocationStatus() {
        // Marks the current GAID as pending, so the launch sync has one to send.
        currentContextual.sdkStatusAccessor.modify {
            copy(consent = consent.copy(serverSynchronizationStatus = consent.serverSynchronizationStatus.copy(
                synchronizedGAID = SynchronizedGAID.CurrentShouldBeSend)))
        }
        ElnezoSDK.initialize(app)

        val status = waitFor {
            status().consent.serverSynchronizationStatus.let {
                it.synchronizedGAID == SynchronizedGAID.Sent && it.synchronizedLocationStatus is SynchronizedLocationStatus.Known
            }
        }
        assertTrue(server.received("gaid").single().body.contains("gaid-1"))
        // The test host has location on and no location permission granted.
        assertEquals(SynchronizedLocationStatus.current(), status.consent.serverSynchronizationStatus.synchronizedLocationStatus)
        assertTrue(server.received("location-status").single().body.contains("\"locationPermissionStatus\":\"Denied\""))
        // No consent was answered yet, so none is sent.
        assertEquals(0, server.received("consent").size)
    }

    /**
     * success()!! fails the test when reading the status did not succeed.
     */
    private fun status(): SDKStatus = currentContextual.sdkStatusAccessor.get().success()!!

    /**
     * Queues an operation that opens the latch, so waiting on it, up to 10 s, means the SDK
     * reached work queued after everything before it.
     */
    private fun awaitSdkThread() {
        val latch = CountDownLatch(1)
        current.executeOperation { latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
    }

    /**
     * Fails with "timed out" after 10 000 ms; otherwise returns a status read after the condition
     * held.
     */
    private fun waitFor(condition: () -> Boolean): SDKStatus {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        return status()
    }
}
