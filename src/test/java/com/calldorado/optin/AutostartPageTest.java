/*
 * Checks a setup with every opt-in permission and overlay access granted and a vendor autostart
 * activity installed. The flow must open on ChinesePage, and its button must start that vendor
 * screen. Afterwards the accepted-screen callback must have heard only CHINESE_SCREEN, the opt-in
 * activity must be finishing, and isChineseCtaFirst must read false.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import callid.name.announcer.R;

/**
 * D1 autostart (Chinese) page: on a phone whose vendor has an autostart manager, the page opens
 * that screen and the flow goes on; the page is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutostartPageTest {

    /**
     * The test registers this component with the package manager and compares the started intent
     * against the same value.
     */
    private static final ComponentName XIAOMI_AUTOSTART =
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void autostartPageOpensVendorScreen() {
        Application app = RuntimeEnvironment.getApplication();
        OptinTestState.grantOptinPermissions(app);
        ShadowSettings.setCanDrawOverlays(true);
        // The manufacturer and the registered activity are the device conditions under which
        // ChinesePage is expected as the first page.
        ShadowBuild.setManufacturer("Xiaomi");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(XIAOMI_AUTOSTART);
        i_2.a_2.e(app, true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> accepted = new ArrayList<>();
        i_2.d(host, 0, new OptinCallback() {
            @Override
            public void onScreenAccepted(ScreenType screenType) {
                accepted.add(screenType.name());
            }
        });
        // getNextStartedActivity takes the intent the host recorded, and the opt-in activity is
        // built from it so that it gets the same extras.
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("ChinesePage", optin.getTopPage().getPageName());

        optin.findViewById(R.id.button).performClick();
        // Runs the work the click posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(XIAOMI_AUTOSTART, opened.getComponent());
        assertEquals(List.of("CHINESE_SCREEN"), accepted);
        assertTrue(optin.isFinishing());
        assertFalse(OptinPrefs.getInstance(app).isChineseCtaFirst());
    }
}
