/*
 * Runs a first launch with every opt-in permission and the overlay already granted, and with the
 * call-screening role available but not yet held. It finds the OptinActivity start among
 * MainActivity's started activities, accepts it, and checks the stored acceptance and the
 * announcing flags. It then grants the role and delivers the role request's result to MainActivity
 * to check that blocking becomes active.
 */
package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calldorado.optin.OptinActivity;
import com.calldorado.sdk.preferences.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/**
 * A2 and A18: the first launch opens the opt-in; accepting it stores the acceptance with the SDK and switches
 * announcing on; the call-screening role is requested, and once granted call blocking is switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void acceptedOptInSwitchesAnnouncingOnAndGrantedRoleActivatesBlocking() {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission and the overlay are granted already, so the opt-in shows only its welcome page.
        com.calldorado.optin.OptinTestState.grantOptinPermissions(app);
        ShadowSettings.setCanDrawOverlays(true);
        RoleManager roles = app.getSystemService(RoleManager.class);
        // The role is only available here; it is held later, just before the result comes back.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadowMain = shadowOf(main);

        // Skips any started activity that is not OptinActivity, including intents with no
        // component; ends at null if the opt-in never started.
        Intent optinIntent = shadowMain.getNextStartedActivity();
        while (optinIntent != null && (optinIntent.getComponent() == null
                || !OptinActivity.class.getName().equals(optinIntent.getComponent().getClassName()))) {
            optinIntent = shadowMain.getNextStartedActivity();
        }
        assertNotNull(optinIntent);
        // The opt-in is built from the captured intent so it sees the same extras.
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, optinIntent).setup().get();
        optin.findViewById(R.id.acceptButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(new PreferenceStore(app).getBoolean("pref_optin_acceptance", false));
        assertTrue(prefs.getBoolean("called_name_status", false));
        // The default of true means this passes only if false was written on acceptance.
        assertFalse(prefs.getBoolean("called_name_first_time_open_app", true));

        // The role request is the next activity started for a result, and 2002 is the request code
        // it must carry.
        ShadowActivity.IntentForResult roleRequest = shadowMain.getNextStartedActivityForResult();
        assertEquals(2002, roleRequest.requestCode);
        // Blocking must still be off while the role is not held.
        assertFalse(new PreferenceStore(app).getBoolean("pref_blocking_state", false));
        // The role is held before the result is delivered, so the result handling sees it already
        // granted.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        shadowMain.receiveResult(roleRequest.intent, Activity.RESULT_OK, null);
        assertTrue(new PreferenceStore(app).getBoolean("pref_blocking_state", false));
    }
}
