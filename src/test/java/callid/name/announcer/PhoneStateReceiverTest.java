package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * A5: a PHONE_STATE broadcast reaches MyPhoneReceiver from the manifest: it flags the rating dialog, ends a
 * ringing call in blocked mode, and binds CallDetectService into the foreground or lets it go by the setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneStateReceiverTest.RecordingTelecomManager.class)
public class PhoneStateReceiverTest {

    static int ended;

    @Implements(TelecomManager.class)
    public static class RecordingTelecomManager extends ShadowTelecomManager {
        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Test
    public void phoneStateFlagsBlocksAndSwitchesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        CallDetectService service = Robolectric.buildService(CallDetectService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallDetectService.class), service.onBind(new Intent(app, CallDetectService.class)));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

        // Blocked mode, announcing off: the ringing call is ended and no service is bound.
        prefs.edit().putBoolean("GEO_FENCE_BLOCKING_PREF_KEY", true).commit();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("shouldShowDialog", false));
        assertEquals(1, ended);
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());

        // Announcing on: the service is bound and goes to the foreground with its notification.
        prefs.edit().putBoolean("GEO_FENCE_BLOCKING_PREF_KEY", false).putBoolean("called_name_status", true).commit();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ended);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(10021, shadowOf(service).getLastForegroundNotificationId());

        // Announcing off again: the connection is released and the service stopped.
        prefs.edit().putBoolean("called_name_status", false).commit();
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(CallDetectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
    }
}
