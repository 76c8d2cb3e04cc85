/*
 * Drives the opt-in flow to its location page, leaves it with back, and follows the posted
 * notification's tap back into the flow. The granted permissions, overlay setting and i_2.a_2.e
 * call come before the flow starts, and the assertion on the top page depends on them. The tap is
 * replayed by broadcasting the intent saved in the notification's content PendingIntent.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * D2: leaving the flow with back on the location page posts the re-opt-in notification; its tap
 * reaches OptinNotificationBroadcast, which opens the flow again marked as from the notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReoptinNotificationTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void backOnLocationPageSendsNotificationThatReopensFlow() {
        Application app = RuntimeEnvironment.getApplication();
        // No location permission is in this list; the location page is the one the test expects on
        // top.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        i_2.a_2.e(app, true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        i_2.d(host, 0, new OptinCallback() {
        });
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Confirms the back press below is made on the location page.
        assertEquals("LocationPage", optin.getTopPage().getPageName());

        optin.onBackPressed();
        assertTrue(optin.isFinishing());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(OptinUtils.notificationId);
        assertNotNull(notification);
        // The shadow keeps the Intent inside the PendingIntent; sending it as a broadcast replays
        // the user's tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        app.sendBroadcast(tap);
        // Idling runs the receiver, so the activity it starts is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(OptinActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(OptinPrefs.getInstance(app).isFromNotification());
    }
}
