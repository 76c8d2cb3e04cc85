// Stand-in for Kochava core's CoreProfile (library not served on Maven): loads the profile once on
// the task manager's thread through onInitialize, and lets getters wait until that is done.
package com.kochava.core.profile.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kochava.core.task.manager.internal.TaskManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class CoreProfile implements CoreProfileApi {
    protected final Context context;
    protected final TaskManager taskManager;
    private final CountDownLatch ready = new CountDownLatch(1);
    private boolean loadStarted;

    protected CoreProfile(@NonNull Context context, @NonNull TaskManager taskManager) {
        this.context = context;
        this.taskManager = taskManager;
    }

    protected abstract void onInitialize();

    @Override
    public final synchronized void load() {
        if (loadStarted) return;
        loadStarted = true;
        taskManager.runInBackground(() -> {
            onInitialize();
            ready.countDown();
        });
    }

    @Override
    public final boolean isLoaded() {
        return ready.getCount() == 0;
    }

    protected final void waitForReady(long timeoutMillis) throws ProfileException {
        try {
            if (!ready.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                throw new ProfileException("Profile not loaded within " + timeoutMillis + " ms");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ProfileException("Interrupted while waiting for the profile");
        }
    }
}
