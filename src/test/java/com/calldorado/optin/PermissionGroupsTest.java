/*
 * Checks a setup where only location and overlay access are granted. Accepting the welcome page
 * must lead to phone, call log and contacts requests made one after another, each appearing only
 * after the previous answer. The test answers each request itself, granting phone and call log and
 * denying contacts. It expects the callback to hear one state per group and the activity to
 * finish.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import callid.name.announcer.R;

/**
 * D1 permission groups: after the terms, the welcome page asks phone, call log and contacts one
 * group at a time and reports each answer to the host's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGroupsTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void groupsAreAskedInTurnAndAnswersReported() {
        Application app = RuntimeEnvironment.getApplication();
        // Location and overlay are granted up front, so the phone, call log and contact
        // permissions stay ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> states = new ArrayList<>();
        i_2.d(host, 0, new OptinCallback() {
            @Override
            public void onPageStateChanged(String name, OptinListener.PageState state) {
                states.add(name + "=" + state);
            }
        });
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        optin.findViewById(R.id.acceptButton).performClick();

        ShadowActivity.PermissionsRequest phone = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, phone.requestedPermissions[0]);
        // Granted in the shadow as well as in the results array, so permission checks and the
        // answer agree.
        shadowOf(app).grantPermissions(phone.requestedPermissions);
        // The phone request may hold several permissions, so the results array is sized to match
        // it.
        answer(optin, phone, granted(phone.requestedPermissions.length));

        ShadowActivity.PermissionsRequest callLog = shadowOf(optin).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, callLog.requestedPermissions);
        shadowOf(app).grantPermissions(callLog.requestedPermissions);
        answer(optin, callLog, granted(1));

        ShadowActivity.PermissionsRequest contacts = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, contacts.requestedPermissions[0]);
        // Two denial codes are passed; with no rationale set in the shadow, the expected state for
        // contacts is NEVER_ASK_AGAIN rather than DENIED.
        answer(optin, contacts, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // One entry per group, in the order asked, each named by the group's first permission.
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE + "=GRANTED",
                Manifest.permission.READ_CALL_LOG + "=GRANTED",
                Manifest.permission.READ_CONTACTS + "=NEVER_ASK_AGAIN"), states);
        assertTrue(optin.isFinishing());
    }

    /** Delivers the system dialog's answer as Activity.dispatchRequestPermissionsResult does. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int[] results) {
        // Clears the flag that Activity.requestPermissions sets and only the framework's dispatch
        // resets; left set, the next group's request would not start.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static int[] granted(int n) {
        // n zeros, and PackageManager.PERMISSION_GRANTED is 0, so each of the n permissions reads
        // as granted.
        return new int[n];
    }
}
