/*
 * Submits its location data to the task queue when the data is valid. If the data is invalid or
 * submit returns false, it tells the queue's listener, if one is set, that the task was skipped.
 */
package com.raltatia;

public final class TaskRunnable implements Runnable {
    public final TaskQueue taskQueue;
    public final LocationData locationData;

    public TaskRunnable(TaskQueue taskQueue, LocationData locationData) {
        this.taskQueue = taskQueue;
        this.locationData = locationData;
    }

    @Override
    public final void run() {
        boolean z;
        if (this.locationData.isValid()) {
            z = this.taskQueue.submit(this.locationData);
        } else {
            z = false;
        }
        if (!z) {
            TaskManager.Listener listener = this.taskQueue.listener;
            if (listener != null) {
                listener.onTaskSkipped();
            }
        }
    }
}
