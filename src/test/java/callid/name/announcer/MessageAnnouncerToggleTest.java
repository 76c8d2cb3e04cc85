package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callid.name.announcer.sms.MessageAnnouncerService;

/**
 * A7: the settings tab's SMS On switches on reading incoming texts (the setting SmsReceiver reads) and starts
 * MessageAnnouncerService in the foreground on its own channel; Off does the opposite.
 * SettingsActivity's On starts it too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAnnouncerToggleTest {

    @Test
    public void smsOnStartsAndOffStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();

        activity.findViewById(R.id.btnAnnounceTxtOn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("read_sms_status", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageAnnouncerService.class.getName(), started.getComponent().getClassName());
        MessageAnnouncerService service = Robolectric.buildService(MessageAnnouncerService.class, started)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(
                shadowOf(service).getLastForegroundNotification().getChannelId()));

        activity.findViewById(R.id.btnAnnounceTxtOff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("read_sms_status", true));
        assertEquals(MessageAnnouncerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The same screen as an activity does the same.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        settings.findViewById(R.id.btnAnnounceTxtOn).performClick();
        assertEquals(MessageAnnouncerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
