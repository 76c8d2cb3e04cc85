/*
 * Tracks whether the app is in the foreground by asking ActivityManager for a running process with
 * foreground importance. That answer seeds stateFlow, and StateCollector hands each state to the
 * StateListener callbacks kept in listeners. launchCheck starts a TrackerJob on
 * BackgroundScope.instance inside this tracker's own scope. LifecycleCallbacks, ScreenReceiver and
 * PollingTimer each receive this tracker when they are built.
 */
package com.calldorado.lookup.process.flow;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.calldorado.lookup.crypto.CoroutineScopeWrapper;
import com.calldorado.lookup.dao.BackgroundScope;
import com.calldorado.lookup.flow.BackgroundState;
import com.calldorado.lookup.flow.FlowBase;
import com.calldorado.lookup.flow.ForegroundState;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.b0;
import kotlinx.coroutines.e2;
import kotlinx.coroutines.flow.l0;
import kotlinx.coroutines.flow.v;

public final class ProcessTracker {
    public final Context context;
    /**
     * Dispatch iterates a copy-on-write snapshot, so listeners added or removed during a callback
     * do not affect the pass in progress. Adding the same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet listeners;
    public final LifecycleCallbacks lifecycleCallbacks;
    public final kotlinx.coroutines.sync.b_2 mutex;
    public final b0 scope;
    public ScreenReceiver screenReceiver;
    public final v stateFlow;
    public PollingTimer timer;

    public ProcessTracker(Context context) {
        // context must be set first because currentState, called for the initial flow value, reads
        // it.
        this.context = context;
        this.listeners = new CopyOnWriteArraySet();
        this.stateFlow = l0.a(currentState());
        this.lifecycleCallbacks = (LifecycleCallbacks) createLifecycleCallbacks();
        this.mutex = kotlinx.coroutines.sync.d_2.b(false, 1, null);
        this.scope = e2.b(null, 1, null);
        this.screenReceiver = new ScreenReceiver(this);
        this.timer = new PollingTimer(this);
    }

    public final Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new LifecycleCallbacks(this);
    }

    public final void launchCheck() {
        // The coroutine runs TrackerJob with this tracker, in a context built from scope plus
        // CoroutineScopeWrapper.INSTANCE. Adding EmptyCoroutineContext changes nothing.
        kotlinx.coroutines.j.d(BackgroundScope.instance, this.scope.plus(EmptyCoroutineContext.INSTANCE).plus(CoroutineScopeWrapper.INSTANCE), null, new TrackerJob(this, null), 2, null);
    }

    /**
     * Returns ForegroundState.INSTANCE if any running process reports foreground importance, and
     * BackgroundState.INSTANCE otherwise.
     */
    public final FlowBase currentState() {
        Object systemService = this.context.getApplicationContext().getSystemService("activity");
        // A missing service, a service that is not an ActivityManager, a null process list and an
        // empty process list all lead to the background state.
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        boolean foreground = false;
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
                while (iterator.hasNext()) {
                    // 100 is IMPORTANCE_FOREGROUND
                    if (iterator.next().importance == 100) {
                        foreground = true;
                        // The first foreground match decides the result, so the scan stops there.
                        break;
                    }
                }
            }
        }
        return foreground ? ForegroundState.INSTANCE : BackgroundState.INSTANCE;
    }
}
