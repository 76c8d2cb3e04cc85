/*
 * Grants the call permissions, routes CallDetectService binding to a real service instance, and
 * presses the ON toggle on MainActivity's announcement tab. It then checks that the status flag is
 * stored and that the very same service instance has gone to the foreground with its notification.
 */
package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A3: the announcement tab's ON toggle binds CallDetectService, which goes to the foreground with its notification. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncingToggleTest {

    @Test
    public void toggleOnBindsTheServiceInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the activity exists, so any permission check on the
        // way to binding passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
        // The device hands the activity the service's own binder, as Android does for a bound local service.
        CallDetectService service = Robolectric.buildService(CallDetectService.class).create().get();
        // Binding the service's component returns that instance's own binder, so the foreground
        // call lands on the object inspected below.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallDetectService.class), service.onBind(new Intent(app, CallDetectService.class)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.toggleON).performClick();
        // The bind and the service's reaction are posted to the main looper, so they have to be
        // drained before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("called_name_status", false));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The id is the one the service passes with its foreground notification; this pins it.
        assertEquals(10021, shadowOf(service).getLastForegroundNotificationId());
    }
}
