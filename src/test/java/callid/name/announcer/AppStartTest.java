/*
 * Checks the work the app does at start, in order. It waits for the remote-config fetch to
 * schedule the DAUAlarmReceiver alarm and checks the flags read from remote config. It launches
 * MainActivity and checks the crash handler, the stored trigger times and the usage events written
 * to a JSON-lines file. It sends an install referrer and reads it back from the campaign
 * preferences. The default uncaught-exception handler is saved at the start and put back
 * afterwards.
 */
package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import callid.name.announcer.helper.CrashHandler;
import callid.name.announcer.helper.ThirdPartyProviderFlag;

import com.calldorado.optin.ThirdPartyConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A17, A19 and A20 at the app's start: the remote-config fetch ends in the tracking start (the daily alarm) with
 * the flags read from remote config; the launcher installs the crash handler and reports app_enter, app_dau and
 * app_session through the SDK; an INSTALL_REFERRER broadcast is handed on to the campaign receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Thread.UncaughtExceptionHandler before;

    @Test
    public void startFetchesConfigReportsUsageInstallsCrashHandlerAndHandsOnTheReferrer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        before = Thread.getDefaultUncaughtExceptionHandler();

        // A20: the fetch's end starts tracking, which sets the daily alarm; the flags come from remote config.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Polls for up to 15 s, sleeping 50 ms and idling the main looper on each round, so work
        // finishing off the main thread can post its result and schedule the alarm.
        long end = System.currentTimeMillis() + 15_000;
        while (!hasDauAlarm(alarms) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(hasDauAlarm(alarms));
        // These flags are only read after the alarm appears, which marks the end of the fetch.
        assertTrue(ProcessPolicy.INSTANCE.isMainProcessOnly());
        assertTrue(ThirdPartyProviderFlag.ProviderFlagFactory.forProvider(ThirdPartyConstants.Providers.OPEN_SIGNAL).getMEnabled());
        assertFalse(ThirdPartyProviderFlag.ProviderFlagFactory.forProvider(ThirdPartyConstants.Providers.TUTELA).getMEnabled());
        assertTrue(ThirdPartyProviderFlag.ProviderFlagFactory.isPlacesApiModeTwo());

        // A17 and A19: the launcher.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The DAU time must be stored ahead of now, while the session time only has to be set.
        assertTrue(prefs.getLong("previousDauTriggerTime", 0) > System.currentTimeMillis());
        assertTrue(prefs.getLong("previousSessionTriggerTime", 0) > 0);
        File events = new File(app.getFilesDir(), "dora_events.jsonl");
        // The quotes make each name match only as a whole JSON string: "\"app_enter\"" is not
        // satisfied by "first_app_enter".
        String[] names = {"\"app_enter\"", "\"first_app_enter\"", "\"app_dau\"", "\"app_session\""};
        end = System.currentTimeMillis() + 10_000;
        while (!containsAll(events, names) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(containsAll(events, names));

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=store&utm_medium=organic"));
        shadowOf(Looper.getMainLooper()).idle();
        // The referrer string must arrive unchanged in the campaign preferences.
        assertEquals("utm_source=store&utm_medium=organic",
                app.getSharedPreferences("gms_analytics_campaign", Context.MODE_PRIVATE).getString("referrer", null));
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /**
     * True if any scheduled alarm's PendingIntent names DAUAlarmReceiver explicitly; alarms with
     * implicit intents never match.
     */
    private static boolean hasDauAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && DAUAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * False while the file does not exist yet; otherwise it reads the whole file as UTF-8 on every
     * call and needs every part present as a plain substring.
     */
    private static boolean containsAll(File file, String... parts) throws Exception {
        if (!file.exists()) return false;
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        for (String part : parts) {
            if (!text.contains(part)) return false;
        }
        return true;
    }
}
