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

/*
 * Pending: moves to src/test/java once the sdk module (PreferenceStore, the blocking DAOs and models, KoinAccess,
 * CalldoradoCore.setBlocking, AppUtils.isCallBlockingEnabled) is in the build. Koin is started here with in-memory
 * DAOs; if KoinAccess still reads CalldoradoApplication's Koin then, start that one instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallBlockingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val numbers = CopyOnWriteArrayList<BlockedNumberModel>()

    @Before
    fun setUp() {
        val numberDao = object : PrefixNumberDao {
            override fun getAll() = numbers.toList()
            override fun findByPrefixAndNumber(prefix: String, number: String) =
                numbers.firstOrNull { it.blockPrefix == prefix && it.blockPhoneNumber == number } ?: none()
            override fun deleteByPrefixAndNumber(prefix: String, number: String) {
                numbers.removeIf { it.blockPrefix == prefix && it.blockPhoneNumber == number }
            }
            override fun insert(adfile: BlockedNumberModel?) { numbers.add(adfile!!) }
            override fun update(adfile: BlockedNumberModel?) {}
            override fun delete(adfile: BlockedNumberModel?) {}
        }
        val prefixDao = object : NumberDao {
            override fun getAll() = emptyList<BlockingNumberStartingWithModel>()
            override fun deleteByNumber(number: String) {}
            override fun insert(adfile: BlockingNumberStartingWithModel?) {}
            override fun update(adfile: BlockingNumberStartingWithModel?) {}
            override fun delete(adfile: BlockingNumberStartingWithModel?) {}
        }
        val countryDao = object : PrefixDao {
            override fun deleteByPrefix(prefix: String) {}
            override fun findByPrefix(prefix: String): BlockingPrefixModel = none()
            override fun insert(adfile: BlockingPrefixModel?) {}
            override fun update(adfile: BlockingPrefixModel?) {}
            override fun delete(adfile: BlockingPrefixModel?) {}
        }
        startKoin {
            modules(module {
                single { PreferenceStore(app) }
                single<PrefixNumberDao> { numberDao }
                single<NumberDao> { prefixDao }
                single<PrefixDao> { countryDao }
            })
        }
    }

    // Room's DAOs return null where nothing matches, though the Kotlin interfaces declare non-null.
    @Suppress("UNCHECKED_CAST")
    private fun <T> none(): T = null as T

    @After
    fun tearDown() = stopKoin()

    @Test
    fun ringingCallFromABlockedNumberIsRejected() {
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        CalldoradoBlocking.activateCallBlocking(app, BlockingState.BLACKLIST_BLOCKING, null, null)
        BlockingViewModel(BlockingRepository(app)).addBlockedNumber("+45 12 34 56 78", "Spam", BlockOperation.INSERT)
        repeat(500) { if (numbers.isEmpty()) Thread.sleep(10) }
        assertEquals("45;12345678;Spam", numbers.single().toString())

        assertTrue(screen("+4512345678").callResponse.disallowCall)
        assertTrue(screen("+4512345678").callResponse.rejectCall)
        assertFalse(screen("+4587654321").callResponse.disallowCall)
    }

    @Test
    fun hiddenNumbersAreBlockedOnlyWhenSwitchedOn() {
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        CalldoradoBlocking.activateCallBlocking(app, BlockingState.BLACKLIST_BLOCKING, null, null)
        assertFalse(screen(null).callResponse.disallowCall)
        BlockingViewModel(BlockingRepository(app)).putBoolean("shouldBlockHidden", true)
        assertTrue(screen(null).callResponse.disallowCall)
    }

    @Test
    fun settingsScreenShowsInItsActivity() {
        val activity = Robolectric.buildActivity(com.calldorado.blocking.activity.BlockingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        assertTrue(root.height > 0)
    }

    private fun screen(number: String?): org.robolectric.shadows.ShadowCallScreeningService.RespondToCallInput {
        val service = Robolectric.setupService(CallBlockingScreeningService::class.java)
        val details: Call.Details = CallDetailsBuilder.newBuilder()
            .setHandle(number?.let { Uri.fromParts("tel", it, null) })
            .setCallDirection(Call.Details.DIRECTION_INCOMING).build()
        service.onScreenCall(details)
        val shadow = shadowOf(service)
        repeat(500) { if (!shadow.lastRespondToCallInput.isPresent) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
        return shadow.lastRespondToCallInput.get()
    }
}
