/*
 * Opens the CCPA and CPRA screens from the application context and builds each one from the intent
 * it recorded. The first test turns the sell-data switch on and confirms in the dialog that
 * follows. It expects i_2.a_2.c to flip from false to true and the dialog to close. The second
 * test shows that cancelling the limit dialog turns the switch back off with the preference unset,
 * and that confirming a second time sets it.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.calldorado.optin.model.PrivacyRegulation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import callid.name.announcer.R;

/**
 * D3: the do-not-sell screen (CCPA) and the CPRA limit-data screen, opened through
 * ActivityState.PrivacyLinks as the welcome page does; switching on and confirming stores the
 * choice that the host reads through i_2.a_2.c.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyScreensTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void doNotSellConfirmedIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityState.PrivacyLinks.openRegulationInfo(app, PrivacyRegulation.CCPA);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DoNotSellMyDataActivity.class.getName(), started.getComponent().getClassName());

        DoNotSellMyDataActivity screen = Robolectric.buildActivity(DoNotSellMyDataActivity.class, started).setup().get();
        // Read before the switch changes, so the later true can only come from the confirmation.
        assertFalse(i_2.a_2.c(screen));
        ((SwitchCompat) screen.findViewById(R.id.sellDataSwitch)).setChecked(true);
        // Turning the switch on is what brings up the confirmation, and getLatestDialog returns
        // the dialog shown last.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.disableButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(i_2.a_2.c(screen));
        // The confirming click must also dismiss the dialog.
        assertFalse(confirm.isShowing());
    }

    @Test
    public void cpraLimitCancelledStaysOff() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityState.PrivacyLinks.openPrivacyInfo(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        CpraLimitDataActivity screen = Robolectric.buildActivity(CpraLimitDataActivity.class, started).setup().get();

        SwitchCompat limit = screen.findViewById(R.id.limitSwitch);
        limit.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertFalse(limit.isChecked());
        assertFalse(OptinPrefs.getInstance(screen).isCpraLimitUseEnabled());

        // Checking the switch again raises a new dialog, which getLatestDialog now returns in
        // place of the cancelled one.
        limit.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.limitButton).performClick();
        assertTrue(OptinPrefs.getInstance(screen).isCpraLimitUseEnabled());
    }
}
