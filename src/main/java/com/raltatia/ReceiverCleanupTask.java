/*
 * Tears down SDK components in a fixed order. It takes the current snapshot, flushes metrics,
 * unregisters receivers, releases signal info for that snapshot, asks each service-state holder to
 * stop once, and finally stops the event bridge.
 */
package com.raltatia;

import java.util.Objects;

import kotlin.Unit;

public final class ReceiverCleanupTask implements SdkTask {
    public final SdkComponents service;

    public ReceiverCleanupTask(SdkComponents sdkComponents) {
        this.service = sdkComponents;
    }

    @Override
    public final void run() {
        // Taken before any teardown so that the same snapshot can be released later.
        SnapshotId snapshotId = this.service.getTaskExecutor().currentSnapshot();
        this.service.getMetricsRecorder().flush();
        ReceiverRegistry receiverRegistry = this.service.getReceiverRegistry();
        receiverRegistry.getClass();
        receiverRegistry.entries.size();
        Objects.toString(receiverRegistry.entries);
        synchronized (receiverRegistry.lock) {
            for (ReceiverRegistry.ReceiverEntry receiverEntry : receiverRegistry.entries) {
                // Entries with sdkVersion 23 or higher stay registered unless the permission is
                // granted; lower versions are always unregistered.
                if (receiverEntry.sdkVersion >= 23 && !Feature.INSTANCE.getPermissions().isGranted()) {
                    continue;
                }
                receiverRegistry.unregister(receiverEntry.receiver);
            }
            Unit unit = Unit.INSTANCE;
        }
        this.service.getSignalInfo().release(snapshotId);
        for (ServiceStateHolder holder : this.service.getSimInfoList()) {
            holder.getClass();
            Objects.toString(holder.key);
            synchronized (holder.lock) {
                // The compareAndSet queues the stop task at most once per holder, even if this
                // cleanup runs again.
                if (holder.stopRequested.compareAndSet(false, true)) {
                    holder.executor.execute(new ServiceStateStopTask(holder));
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        this.service.getEventBridge().stop();
    }
}
