/*
 * Checks that hidden numbers are blocked only when switched on. With the call-screening role held
 * and blacklist blocking active, a call without a handle is allowed at first. The same call is
 * blocked once shouldBlockHidden is stored through the blocking view model. Each check builds a
 * fresh service and waits for its recorded response.
 */
package com.calldorado.blocking

import android.app.Application
import android.app.role.RoleManager
import android.net.Uri
import android.telecom.Call
import com.calldorado.blocking.activity.BlockingRepository
import com.calldorado.blocking.activity.BlockingViewModel
import com.calldorado.blocking.services.CallBlockingScreeningService
import com.calldorado.sdk.localDB.dao.BlockProfileDao
import com.calldorado.sdk.localDB.dao.NumberDao
import com.calldorado.sdk.localDB.dao.PrefixDao
import com.calldorado.sdk.localDB.dao.PrefixNumberDao
import com.calldorado.sdk.localDB.model.BlockedNumberModel
import com.calldorado.sdk.localDB.model.BlockingNumberStartingWithModel
import com.calldorado.sdk.localDB.model.BlockingPrefixModel
import com.calldorado.sdk.localDB.model.BlockingWhitelistModel
import com.calldorado.sdk.preferences.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList

/** D5: blocking through the app's own start (SDK, Koin, Room): the screening service and the settings screen. */
@RunWith(RobolectricTestRunner::class)
class HiddenNumberBlockingTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun hiddenNumbersAreBlockedOnlyWhenSwitchedOn() {
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        CalldoradoBlocking.activateCallBlocking(app, BlockingState.BLACKLIST_BLOCKING, null, null)
        // A null number builds a call with no handle, which is how a hidden caller arrives here.
        assertFalse(screen(null).callResponse.disallowCall)
        BlockingViewModel(BlockingRepository(app)).putBoolean("shouldBlockHidden", true)
        // Checked right after the flag is stored, with no retry loop, so the flag must already be
        // readable by the newly created service.
        assertTrue(screen(null).callResponse.disallowCall)
    }

    /**
     * Builds one incoming call, with a tel: handle or none for null, passes it to a new service,
     * and polls up to 500 rounds of 10 ms, idling the main looper each round, until a response is
     * recorded.
     */
    private fun screen(number: String?): org.robolectric.shadows.ShadowCallScreeningService.RespondToCallInput {
        val service = Robolectric.setupService(CallBlockingScreeningService::class.java)
        val details: Call.Details = CallDetailsBuilder.newBuilder()
            .setHandle(number?.let { Uri.fromParts("tel", it, null) })
            .setCallDirection(Call.Details.DIRECTION_INCOMING).build()
        service.onScreenCall(details)
        val shadow = shadowOf(service)
        repeat(500) { if (!shadow.lastRespondToCallInput.isPresent) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
        // get() throws if the service recorded no response within the polling rounds.
        return shadow.lastRespondToCallInput.get()
    }
}
