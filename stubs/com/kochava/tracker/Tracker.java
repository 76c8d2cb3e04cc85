// Stand-in for the Kochava tracker's public Tracker class (the Kochava library is not served on
// Maven; the app calls it in obfuscated form as com.kochava.tracker.a_2.h().a(context, guid), i.e.
// Tracker.getInstance().startWithAppGuid(context, guid)). Starting it hands on to the tree's
// ProfileImpl: the profile is created and loaded from storage, then this start is recorded in it.
// It sends nothing anywhere.
package com.kochava.tracker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.kochava.core.profile.internal.ProfileException;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.tracker.profile.internal.ProfileApi;
import com.kochava.tracker.profile.internal.ProfileData;
import com.kochava.tracker.profile.internal.ProfileImpl;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private final TaskManager taskManager = new TaskManager();
    private Context context;
    private ProfileApi profile;

    private Tracker() {
    }

    @NonNull
    public static Tracker getInstance() {
        return INSTANCE;
    }

    /** Starts once per application; later calls are ignored. */
    public synchronized void startWithAppGuid(@NonNull Context context, @NonNull final String appGuid) {
        final Context appContext = context.getApplicationContext();
        if (profile != null && this.context == appContext) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        this.context = appContext;
        final ProfileApi profile = ProfileImpl.create(appContext, taskManager, startTime);
        this.profile = profile;
        profile.load();
        taskManager.runInBackground(() -> {
            try {
                profile.getSession().setAppGuid(appGuid);
                final ProfileData data = profile.getLink();
                data.setFirstRun(data.getSessionCount() == 0L);
                data.setSessionCount(data.getSessionCount() + 1L);
                data.setLastStart(startTime);
                profile.getAttribution().setStartTime(startTime);
            } catch (ProfileException e) {
                Log.w("KochavaTracker", "start failed", e);
            }
        });
    }
}
