/*
 * Opens CallerNameTalker directly with the SMS permissions granted, presses its SMS toggle and
 * checks the stored read-SMS flag, then presses the caller-id button and checks that
 * SettingsActivity was started.
 */
package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A9: the older settings screen, opened by its explicit intent (nothing in the app opens it), writes the
 * read-SMS setting SmsReceiver reads and opens SettingsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerNameTalkerTest {

    @Test
    public void legacyScreenWritesTheSmsSettingAndOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Both SMS permissions are granted first, so the toggle can store true.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        CallerNameTalker activity = Robolectric.buildActivity(CallerNameTalker.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnSMSContOnOff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default of false means only a written true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("read_sms_status", false));

        activity.findViewById(R.id.callerid).performClick();
        // The start is read from the application's queue.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
