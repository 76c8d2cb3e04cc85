/*
 * Runs a task that obtains a location fix before reporting its result. start first tries the
 * listeners' last known location; if that fails validation, it registers itself as a listener,
 * requests updates and blocks on a private lock until onLocationChanged notifies it or the
 * foreground or background timeout ends. The fix is then validated again and the task reports
 * through onSuccess or onFailure, both of which set the status and notify the result listener.
 */
package com.raltatia;

import java.io.IOException;
import java.util.Objects;

import kotlin.Unit;

import org.json.JSONException;

public final class LocationRequestTask extends BaseRequestTask implements TaskListeners.Listener {
    public final String url;
    public final boolean fallbackOnError;
    public final TaskListeners taskListeners;
    public final NetworkRequestFactory networkRequestFactory;
    /**
     * Written by onLocationChanged, possibly on another thread, and read by start after the wait.
     */
    public LocationData locationData;
    public final Object lock;

    public LocationRequestTask(String url, boolean fallbackOnError, TaskListeners taskListeners, NetworkRequestFactory networkRequestFactory, TaskSettings taskSettings) {
        super(taskSettings);
        this.url = url;
        this.fallbackOnError = fallbackOnError;
        this.taskListeners = taskListeners;
        this.networkRequestFactory = networkRequestFactory;
        this.lock = new Object();
    }

    @Override
    public final void onLocationChanged(LocationData locationData) {
        Objects.toString(locationData);
        this.locationData = locationData;
        synchronized (this.lock) {
            this.lock.notify();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final void start(long elapsedTime, String resultData, String taskId, boolean isForeground) throws IOException, InterruptedException, JSONException {
        super.start(elapsedTime, resultData, taskId, isForeground);
        this.taskListeners.prepare();
        LocationData lastLocation = this.taskListeners.getLastLocation();
        Objects.toString(lastLocation);
        if (lastLocation.isValid(this.networkRequestFactory, getLocationConfig())) {
            this.locationData = lastLocation;
            Objects.toString(this.locationData);
        } else {
            // requestUpdates is called while holding the lock, so a callback on another thread
            // blocks in onLocationChanged until wait releases the lock and its notify cannot be
            // missed; a callback on the same thread sets the field first and the wait simply times
            // out.
            this.taskListeners.addListener(this);
            long timeoutMs = isForeground ? getLocationConfig().foregroundTimeoutMs : getLocationConfig().backgroundTimeoutMs;
            Object monitor = this.lock;
            synchronized (monitor) {
                this.taskListeners.requestUpdates();
                // Wait may end by notify, timeout or spurious wakeup; the outcome is decided only
                // by re-validating the field below.
                this.lock.wait(timeoutMs);
                Unit unit = Unit.INSTANCE;
            }
        }
        LocationData locationData = this.locationData;
        if (locationData != null) {
            boolean isValid = locationData.isValid(this.networkRequestFactory, getLocationConfig());
            long maxAgeMs = getLocationConfig().maxAgeMs;
            int maxAccuracy = getLocationConfig().maxAccuracy;
            if (isValid) {
                onSuccess(elapsedTime, resultData);
                return;
            }
        }
        // Reached when no fix was received or the fix fails validation.
        onFailure();
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    /**
     * Removes this listener, stores the result, sets status 4 and reports to the result listener
     * with a null TaskResult.
     */
    public final void onSuccess(long elapsedTime, String resultData) {
        this.taskListeners.removeListener(this);
        this.elapsedTime = elapsedTime;
        this.resultData = resultData;
        this.status = 4;
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            resultListener.onResult(this.url, (TaskResult) null);
        }
    }

    public final LocationConfig getLocationConfig() {
        return getTaskConfig().settings.locationConfig;
    }

    /**
     * With fallbackOnError set, the task stores default data, sets status 5 and reports an error
     * message built from that data and the elapsed time; without it, the default data is reported
     * through onSuccess instead.
     */
    public final void onFailure() {
        if (this.fallbackOnError) {
            long time = this.elapsedTime;
            String defaultData = super.getDefaultData();
            this.elapsedTime = time;
            this.resultData = defaultData;
            this.status = 5;
            this.taskListeners.removeListener(this);
            ResultListener resultListener = this.listener;
            if (resultListener != null) {
                resultListener.onError(this.url, "[" + defaultData + ":" + time + "] Couldn't fetch location");
            }
            return;
        }
        onSuccess(this.elapsedTime, super.getDefaultData());
    }
}
