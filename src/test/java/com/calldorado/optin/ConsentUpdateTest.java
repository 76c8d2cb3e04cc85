/*
 * Starts the flow with consent id 7 and checks that a dialog is showing once the opt-in activity
 * is set up. Pressing the dialog's accept button must store 7 as the global consent id, write
 * flow_key, finish the activity and set RESULT_OK.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import callid.name.announcer.R;

/**
 * D2: terms already accepted, the host starts the flow with a new consent id; OptinActivity shows
 * the consent-update dialog, and accepting it stores the id and the consent and returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentUpdateTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void newConsentIdShowsDialogAndAcceptStoresIt() {
        Application app = RuntimeEnvironment.getApplication();
        OptinTestState.grantOptinPermissions(app);
        ShadowSettings.setCanDrawOverlays(true);
        i_2.a_2.e(app, true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 7 passed here is the value read back from getGlobalConsentId at the end.
        i_2.d(host, 7, new OptinCallback() {
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, started).setup().get();

        // getLatestDialog returns the most recently shown dialog, so the dialog must already be up
        // once setup has run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.accept_button).performClick();
        // Idling runs what the click posted before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, OptinPrefs.getInstance(optin).getGlobalConsentId());
        assertTrue(i_2.a_2.d(optin));
        // getInt falls back to 0, so reading 1 shows that flow_key was written during the accept.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(optin).getInt("flow_key", 0));
        assertTrue(optin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(optin).getResultCode());
    }
}
