/*
 * Job service whose creation registers SMS-received and phone-state receivers on its own context
 * and whose destruction unregisters them, so the receivers live only while the system keeps the
 * service alive. scheduleJob enqueues a persisted job with id 667 and no minimum delay; each run
 * finishes at once and asks to be rescheduled.
 */
package callid.name.announcer;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

public class JobSchedulerService extends JobService {

    SmsReceiver smsReceiver = new SmsReceiver();
    MyPhoneReceiver phoneStateReceiver = new MyPhoneReceiver();
    IntentFilter smsIntentFilter = new IntentFilter();
    IntentFilter phoneStateIntentFilter = new IntentFilter();

    public static void scheduleJob(Context context) {
        Log.d("JobSchedulerService", "Starting JobScheduler");
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, JobSchedulerService.class);
        JobInfo.Builder builder = new JobInfo.Builder(667, componentName);
        // A persisted job survives reboots but needs the RECEIVE_BOOT_COMPLETED permission,
        // otherwise scheduling fails.
        builder.setPersisted(true).setMinimumLatency(0L);

        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        } else {
            Log.e("JobSchedulerService", "Jobscheduler is null");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("JobSchedulerService", "onCreate: starts");
        smsIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        phoneStateIntentFilter.addAction("android.intent.action.PHONE_STATE");

        // Each registration here is paired with an unregister in onDestroy; without that pairing
        // Android reports a leaked receiver.
        registerReceiver(smsReceiver, smsIntentFilter);
        registerReceiver(phoneStateReceiver, phoneStateIntentFilter);

        Log.d("JobSchedulerService", "Action Receiver registered");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        unregisterReceiver(phoneStateReceiver);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("JobSchedulerService", "OnStartJob called");
        // jobFinished with true asks for a reschedule under the job's backoff policy; returning
        // true tells the scheduler the work is still in progress.
        jobFinished(params, true);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("JobSchedulerService", "OnStopJob called");
        // Returning true asks the scheduler to reschedule the job when it is stopped early.
        return true;
    }

}
