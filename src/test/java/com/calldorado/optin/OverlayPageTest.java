/*
 * Checks the overlay page with every permission granted but overlay access off. The button must
 * start the system overlay settings for a result, and a guide activity showing the app name must
 * follow once looper time passes. A granted result must then finish the flow, with OVERLAY_SCREEN
 * as the only screen reported shown.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callid.name.announcer.R;

/**
 * D1 overlay page: the button opens the system overlay settings, the guide follows after the
 * configured delay, and the granted result ends the flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverlayPageTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void overlayRequestShowsGuideAndGrantEndsFlow() {
        Application app = RuntimeEnvironment.getApplication();
        OptinTestState.grantOptinPermissions(app);
        // With overlay access off and everything else granted, OverlayPage is expected as the
        // first page.
        ShadowSettings.setCanDrawOverlays(false);
        i_2.a_2.e(app, true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> screens = new ArrayList<>();
        i_2.d(host, 0, new OptinCallback() {
            @Override
            public void onScreenShown(ScreenType screenType) {
                screens.add(screenType.name());
            }
        });
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("OverlayPage", optin.getTopPage().getPageName());

        optin.findViewById(R.id.button).performClick();
        // Taken as a for-result start, so its intent can later be answered through receiveResult.
        ShadowActivity.IntentForResult settings = shadowOf(optin).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());

        // Advances looper time by 700 ms and runs every task due by then, so the guide start must
        // be posted with a delay no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent guide = shadowOf(optin).getNextStartedActivity();
        assertEquals(OverlayGuideActivity.class.getName(), guide.getComponent().getClassName());
        OverlayGuideActivity guideActivity = Robolectric.buildActivity(OverlayGuideActivity.class, guide).setup().get();
        assertEquals(OptinUtils.getAppName(guideActivity),
                ((TextView) guideActivity.findViewById(R.id.guideAppName)).getText().toString());

        // Switched on before the result arrives, so any canDrawOverlays check made while the
        // result is handled reads true.
        ShadowSettings.setCanDrawOverlays(true);
        // receiveResult matches the intent against the recorded for-result start to find its
        // request code.
        shadowOf(optin).receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("OVERLAY_SCREEN"), screens);
        assertTrue(optin.isFinishing());
    }
}
