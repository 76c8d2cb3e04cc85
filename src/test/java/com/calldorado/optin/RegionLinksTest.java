/*
 * Checks which regulation link the opt-in welcome page shows and what it opens. Each test resets
 * shared opt-in state and restores the JVM default time zone afterwards. startFlow builds
 * OptinActivity from the intent a bare host activity recorded after i_2.d; a click is judged by
 * the next activity started on the application and its "legislation" extra.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.calldorado.optin.model.PrivacyRegulation;
import com.calldorado.optin.receivers.LegislationTestReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import callid.name.announcer.R;

/**
 * D3 region detection: a US SIM in the Pacific time zone is a CCPA region, and the welcome page
 * links to the do-not-sell screen for it; the test-legislation receiver switches the region to
 * Colorado (CPA) by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionLinksTest {

    private TimeZone saved;

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
        // TimeZone.setDefault is process-wide, so without restoring it in tearDown the Pacific
        // zone would stay for later tests.
        saved = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void californiaGetsCcpaLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Both inputs are set before startFlow, so they are in place when the welcome page is
        // created.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));

        OptinActivity optin = startFlow();
        // In this case the CCPA link sits in the second link slot; the Colorado test finds its
        // link in the first.
        TextView ccpa = optin.findViewById(R.id.regulationLinkSecond);
        assertEquals(View.VISIBLE, ccpa.getVisibility());
        ccpa.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DoNotSellMyDataActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PrivacyRegulation.CCPA, opened.getSerializableExtra("legislation"));
    }

    @Test
    public void testLegislationReceiverSelectsColorado() {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit component delivers the broadcast to the receiver without any action or
        // intent filter.
        Intent test = new Intent().setComponent(new ComponentName(app, LegislationTestReceiver.class));
        // The receiver gets the regulation as a lower-case string; the started activity carries it
        // as a PrivacyRegulation value.
        test.putExtra("legislation", "cpa");
        app.sendBroadcast(test);
        // Broadcasts are handled on the main looper, so it is idled before checking the region.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OptinUtils.isCpaRegion(app));

        OptinActivity optin = startFlow();
        TextView cpa = optin.findViewById(R.id.regulationLinkFirst);
        assertEquals(View.VISIBLE, cpa.getVisibility());
        cpa.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyRegulation.CPA, opened.getSerializableExtra("legislation"));
    }

    private static OptinActivity startFlow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        i_2.d(host, 0, new OptinCallback() {
        });
        return Robolectric.buildActivity(OptinActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
