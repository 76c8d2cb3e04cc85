/*
 * Extends the base transfer monitor with video-test event logging and records the timing and size
 * of data as it arrives. The first call to onDataTransferred that finds observers stamps the time
 * to start, notifies the listener, logs DATA_TRANSFER_STARTED and schedules the monitor task.
 * Later calls add to the byte total and, no more than once every 30 ms, append elapsed-time and
 * cumulative-size samples to the shared TransferResult before notifying progress. Events are timed
 * from startedAt and recorded through the VideoTaskScheduler, whose serialized form is what stop
 * returns after it shuts down the optional collectors.
 */
package com.raltatia;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A class responsible for monitoring data transfer statistics.
 */
public final class DataTransferMonitor extends BaseDataTransferMonitor {

    public final TelephonyManager telephonyManager;
    public final MonitorSettings settings;
    public final Context context;
    public TransferSession session;
    public VideoTaskScheduler videoTaskScheduler;
    public AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Both reportEvent and getTimeElapsedSinceTransferStartedInMillis subtract this value from
     * SystemClock.elapsedRealtime, so it must be set on that same clock.
     */
    public long startedAt = 0;
    public VideoStartDataCollector videoStartDataCollector;
    public VideoStartSensorCollector videoStartSensorCollector;

    public DataTransferMonitor(
            Context context,
            TelephonyManager telephonyManager,
            MonitorSettings settings,
            long processingIntervalMs,
            int bytesPerProcessingInterval,
            DataTransferCallback dataTransferCallback,
            VideoTaskScheduler videoTaskScheduler,
            VideoStartDataCollector videoStartDataCollector,
            VideoStartSensorCollector videoStartSensorCollector) {
        super(processingIntervalMs, bytesPerProcessingInterval, dataTransferCallback);
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.settings = settings;
        this.videoTaskScheduler = videoTaskScheduler;
        this.videoStartDataCollector = videoStartDataCollector;
        this.videoStartSensorCollector = videoStartSensorCollector;
        // The single task built here is scheduled from onDataTransferred or scheduleTransferCheck,
        // and the timerScheduled flag lets only the first of those calls schedule it.
        this.monitorTask = (MonitorTask) createMonitorTask(2);
    }

    public static long getTimeElapsedSinceTransferStartedInMillis(DataTransferMonitor dataTransferMonitor) {
        return SystemClock.elapsedRealtime() - dataTransferMonitor.startedAt;
    }

    public static void onDataTransferred(DataTransferMonitor dataTransferMonitor, int dataTransferred) {
        boolean hasObservers;
        synchronized (dataTransferMonitor) {
            // The observer list is read under the monitor's lock; with no observers, or once
            // stopped, the call is ignored entirely, including the first-data bookkeeping.
            hasObservers = !dataTransferMonitor.observers.isEmpty();
        }
        if (hasObservers && !dataTransferMonitor.stopped) {
            long currentTimeMillis = SystemClock.elapsedRealtime();
            // getAndSet lets exactly one call take the start branch even under concurrent
            // delivery, and the dataTransferred of that call is not added to bytesTransferred.
            if (!dataTransferMonitor.transferStarted.getAndSet(true)) {
                // For example, with startTime 1000 and the first data at 1250, timeToStart is 250
                // ms.
                long timeToStart = currentTimeMillis - dataTransferMonitor.startTime;
                TransferResult result = dataTransferMonitor.result;
                result.timeToStart = timeToStart;
                // Later elapsed-time samples are measured from this moment rather than from
                // startTime.
                dataTransferMonitor.transferStartTime = currentTimeMillis;
                BaseDataTransferMonitor.Listener eventListener = dataTransferMonitor.listener;
                if (eventListener != null) {
                    eventListener.onDataTransferStarted(result);
                }
                dataTransferMonitor.reportEvent("DATA_TRANSFER_STARTED", null);
                if (!dataTransferMonitor.timerScheduled.getAndSet(true)) {
                    dataTransferMonitor.timer.schedule(dataTransferMonitor.monitorTask, dataTransferMonitor.taskDelay);
                }
            } else {
                long transferred = dataTransferred;
                synchronized (dataTransferMonitor) {
                    // Bytes are added even when the sample below is skipped by the throttle, so
                    // the next recorded size still includes them.
                    dataTransferMonitor.bytesTransferred += transferred;
                }
                if (!dataTransferMonitor.stopped) {
                    long lastUpdateTime;
                    synchronized (dataTransferMonitor) {
                        lastUpdateTime = dataTransferMonitor.lastUpdateTime;
                    }
                    // Progress is recorded at most once every 30 ms
                    if (currentTimeMillis > lastUpdateTime + 30L) {
                        synchronized (dataTransferMonitor) {
                            dataTransferMonitor.lastUpdateTime = currentTimeMillis;
                        }
                        TransferResult timestampResult = dataTransferMonitor.result;
                        // With lastUpdateTime 5100, a call at 5125 is skipped because 5125 is not
                        // greater than 5130, while a call at 5131 records elapsed 131 when
                        // transferStartTime is 5000.
                        long elapsed = currentTimeMillis - dataTransferMonitor.transferStartTime;
                        synchronized (timestampResult) {
                            timestampResult.lastTimestamp = elapsed;
                            timestampResult.timestamps.add(elapsed);
                        }
                        TransferResult sizeResult = dataTransferMonitor.result;
                        long bytesTransferred = dataTransferMonitor.bytesTransferred;
                        // Locking the result keeps lastSize and the sizes list updated together
                        // for readers that synchronize on it.
                        synchronized (sizeResult) {
                            sizeResult.lastSize = bytesTransferred;
                            sizeResult.sizes.add(bytesTransferred);
                        }
                        dataTransferMonitor.notifyProgress();
                    }
                }
            }
        }
    }

    /**
     * Starts the monitor task without waiting for data, sharing the once-only guard with the
     * first-data path.
     */
    public static void scheduleTransferCheck(DataTransferMonitor dataTransferMonitor) {
        if (!dataTransferMonitor.timerScheduled.getAndSet(true)) {
            dataTransferMonitor.timer.schedule(dataTransferMonitor.monitorTask, dataTransferMonitor.taskDelay);
        }
    }

    @Override
    public final String stop() {
        VideoStartDataCollector dataCollector = this.videoStartDataCollector;
        if (dataCollector != null) {
            dataCollector.stop();
        }
        VideoStartSensorCollector sensorCollector = this.videoStartSensorCollector;
        if (sensorCollector != null) {
            sensorCollector.stop();
        }
        reportEvent("STOP", null);
        // STOP is recorded before serializing, so the returned string includes it, and the
        // collectors are already stopped by then.
        return this.videoTaskScheduler.serialize();
    }


    public final void reportEvent(String str, LogEvent.Attribute[] entryArr) {
        // Each event is stamped with milliseconds since startedAt.
        this.videoTaskScheduler.recordEvent(str, entryArr, SystemClock.elapsedRealtime() - this.startedAt);
    }
}
