// Stand-in for Kochava core's TaskManager (library not served on Maven): runs work on one
// background thread, in order.
package com.kochava.core.task.manager.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskManager {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void runInBackground(Runnable task) {
        executor.execute(task);
    }
}
