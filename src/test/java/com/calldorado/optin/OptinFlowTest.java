/*
 * Calls i_2.d from a plain host activity, with all permissions and overlay granted beforehand,
 * then builds OptinActivity from the intent the host recorded. Pressing accept on the welcome page
 * must leave the callback events in the order WELCOME_SCREEN, terms, finished. It must also turn
 * i_2.a_2.a from false to true, finish the activity, and set a result with both consent extras
 * true.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * D1: the host starts the opt-in flow through i_2.d; the welcome page shows, accepting the terms
 * stores them and the callback hears the screen, the acceptance and the end of the flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptinFlowTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void welcomePageAcceptsTermsAndFinishesWithResult() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and overlay already granted: after the welcome page no other page applies.
        OptinTestState.grantOptinPermissions(app);
        ShadowSettings.setCanDrawOverlays(true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Only the three overridden callbacks record anything, and each appends to events in the
        // order it is called.
        i_2.d(host, 0, new OptinCallback() {
            @Override
            public void onScreenShown(ScreenType screenType) {
                events.add(screenType.name());
            }

            @Override
            public void onTermsAccepted() {
                events.add("terms");
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OptinActivity.class.getName(), started.getComponent().getClassName());
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, started).setup().get();
        assertEquals("WelcomePage", optin.getTopPage().getPageName());
        // Checked before the click so that the later true reading can only come from accepting the
        // terms.
        assertTrue(!i_2.a_2.a(optin));

        Button accept = optin.findViewById(callid.name.announcer.R.id.acceptButton);
        accept.performClick();
        // Runs what the click posted to the main looper before the events and the result are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("WELCOME_SCREEN", "terms", "finished"), events);
        assertTrue(i_2.a_2.a(optin));
        assertTrue(optin.isFinishing());
        Intent result = shadowOf(optin).getResultIntent();
        // getBooleanExtra falls back to false, so both asserts need the extras to be present and
        // set to true.
        assertTrue(result.getBooleanExtra("status_consent_eula_granted", false));
        assertTrue(result.getBooleanExtra("status_consent_pp_granted", false));
    }
}
