package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A10: the package-replaced broadcast reaches MyBroadcastReceiver and UpgradeReceiver from the manifest: an
 * earlier location grant becomes consent, the keep-alive job is scheduled, the DAU alarm is set and the
 * announcing service comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageUpgradeTest {

    @Test
    public void packageReplacedMigratesConsentAndSchedules() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("called_name_status", true).commit();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertNull(jobs.getPendingJob(667));
        assertFalse(com.calldorado.optin.i_2.a_2.a(app));
        assertFalse(hasDauAlarm(app));

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.getBoolean("accepted_key", false));
        assertTrue(prefs.getBoolean("dau_3rd_party_user_reloaded", false));
        assertTrue(com.calldorado.optin.i_2.a_2.a(app));
        JobInfo job = jobs.getPendingJob(667);
        assertNotNull(job);
        assertEquals(new ComponentName(app, JobSchedulerService.class), job.getService());
        assertTrue(job.isPersisted());
        assertTrue(hasDauAlarm(app));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    private static boolean hasDauAlarm(Application app) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(DAUAlarmReceiver.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
