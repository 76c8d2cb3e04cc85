package callid.name.announcer.geofence

import android.Manifest
import android.content.Context
import android.content.Intent
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import callid.name.announcer.geofence.receiver.GeoFenceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTelecomManager

/**
 * In blocked mode MyPhoneReceiver hands the PHONE_STATE intent to GeoFenceHelper.blockAllCallsMode,
 * which ends a ringing call through the telecom service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BlockAllCallsModeTest.RecordingTelecomManager::class])
class BlockAllCallsModeTest {

    @Implements(TelecomManager::class)
    class RecordingTelecomManager : ShadowTelecomManager() {
        @Implementation
        override fun endCall(): Boolean {
            ended++
            return true
        }
    }

    companion object {
        var ended = 0
    }

    @Test
    fun endsOnlyARingingCall() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        val intent = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra("incoming_number", "+31201234567")
        ended = 0

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        GeoFenceHelper.blockAllCallsMode(app, intent)
        assertEquals(0, ended)

        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING)
        GeoFenceHelper.blockAllCallsMode(app, intent)
        assertEquals(1, ended)
    }
}
