/*
 * Checks the location page with the CPRA limit-use preference on. Every phone, call and contact
 * permission and overlay access are granted up front, and the location permissions are left
 * ungranted. The test answers each permission request itself, granting in the shadow and then
 * delivering all-granted results. It expects exactly one coarse request followed by one background
 * request before the flow finishes.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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
 * D1 location page with the CPRA limit on: only coarse location is asked, then background
 * location; the consent is stored and the host told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationPageTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void cpraLimitAsksCoarseThenBackground() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        i_2.a_2.e(app, true);
        OptinPrefs.getInstance(app).setCpraLimitUseEnabled(true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> accepted = new ArrayList<>();
        i_2.d(host, 0, new OptinCallback() {
            @Override
            public void onScreenAccepted(ScreenType screenType) {
                accepted.add(screenType.name());
            }
        });
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("LocationPage", optin.getTopPage().getPageName());

        optin.findViewById(R.id.button).performClick();
        // getLastRequestedPermission holds the request the button made; its request code is passed
        // back unchanged in the answer.
        ShadowActivity.PermissionsRequest foreground = shadowOf(optin).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, foreground.requestedPermissions);
        // Granted in the shadow before the answer is delivered, so any permission check made while
        // handling it agrees with the result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        answer(optin, foreground);

        ShadowActivity.PermissionsRequest background = shadowOf(optin).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, background.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        answer(optin, background);
        shadowOf(Looper.getMainLooper()).idle();

        // Only one accepted screen is expected for the two requests.
        assertEquals(List.of("LOCATION_SCREEN"), accepted);
        assertTrue(i_2.a_2.b(optin));
        assertTrue(optin.isFinishing());
    }

    /** Delivers the system dialog's answer as Activity.dispatchRequestPermissionsResult does. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request) {
        // Activity.requestPermissions sets this private flag, and only the framework's dispatch
        // clears it. Calling onRequestPermissionsResult directly skips that step, and with the
        // flag still set the follow-up request would not be started.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // A new int array is all zeros and PackageManager.PERMISSION_GRANTED is 0, so every
        // permission in the request reads as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }
}
