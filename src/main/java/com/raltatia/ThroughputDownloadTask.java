/*
 * Runs one throughput download test and reports it as a result record with a timed event log.
 * execute resets the event sink, starts the clock and hooks up connection, network and signal
 * monitoring. It then picks a test plan from the task's signal config, runs it through PingState
 * into a ResultBuilder, and feeds the outcome back to this object through its ResultListener2
 * callbacks. A one-count latch holds execute until onStart or onFinish has run; after that the
 * monitors are unhooked and two records are sent, one through onResult and one through onComplete.
 */
package com.raltatia;

import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public final class ThroughputDownloadTask extends TaskBase implements ResultListener2 {
    public final Context context;
    public final SdkSettings settings;
    /**
     * getClass on it throws if it is null, but the times come from SystemClock and
     * System.currentTimeMillis directly.
     */
    public final NetworkRequestFactory clock;
    public final VideoTaskScheduler eventSink;
    public final NetworkMonitor monitor;
    public final ListenerHub connectionListener;
    public final ConnectionRepository connectionMonitor;

    public final String typeName;
    /**
     * The count is one, so whichever of onStart and onFinish runs first releases execute, and
     * later countDown calls do nothing.
     */
    public final CountDownLatch doneLatch;
    public final ConnectionRepository.ConnectionCallback connectionCallback;

    /**
     * Set to a default at the start of execute and replaced only by onFinish, so it is not null
     * when the records are built.
     */
    public DownloadResult result;
    public TestRunner runner;
    /**
     * Holds elapsedRealtime at the start of execute; before the first execute it is 0, so event
     * times would be time since boot.
     */
    public long startTime;

    public ThroughputDownloadTask(Context context, SdkSettings settings, NetworkRequestFactory clock, TaskParams taskParams, VideoTaskScheduler taskScheduler, NetworkMonitor networkMonitor, ListenerHub signalAggregator, ConnectionRepository connectionRepository) {
        super(taskParams);
        this.context = context;
        this.settings = settings;
        this.clock = clock;
        this.eventSink = taskScheduler;
        this.monitor = networkMonitor;
        this.connectionListener = signalAggregator;
        this.connectionMonitor = connectionRepository;
        this.typeName = TaskType.THROUGHPUT_DOWNLOAD.name();
        this.doneLatch = new CountDownLatch(1);
        // One callback object per task, so the instance added in execute is the same one removed
        // at the end.
        this.connectionCallback = new ConnectionRepository.ConnectionCallback() {
            @Override
            public final void onConnectionChanged(ConnectionInfo it) {
                logConnectionEvent("CONNECTION_CHANGED", it);
            }
        };
    }

    public final long elapsedTime() {
        this.clock.getClass();
        // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
        // changes, so event times stay monotonic.
        return SystemClock.elapsedRealtime() - this.startTime;
    }

    @Override
    public final void onStart(DownloadResult result) {
        result.toString();
        // Used by the no-plan path; it releases execute without storing a result, so the default
        // result is reported.
        this.doneLatch.countDown();
    }

    @Override
    public final void onFinish(DownloadResult result) {
        result.toString();
        this.result = result;
        // Stores the result before releasing the latch, so execute reads the new value after await
        // returns.
        this.doneLatch.countDown();
    }

    @Override
    public final void onError(DownloadResult result) {
        // Neither stores the result nor touches the latch.
        result.toString();
    }

    @Override
    public final void onStop(long jobId, String reason) {
        super.onStop(jobId, reason);
        // STOP is logged after the base class has handled the stop.
        logEvent("STOP");
    }

    @Override
    public final void execute(long jobId, String taskName, String dataEndpoint, boolean shouldScheduleNext) throws IOException, InterruptedException, JSONException {
        super.execute(jobId, taskName, dataEndpoint, shouldScheduleNext);
        // The sink is reset before the clock starts and START is logged, so this run's events
        // begin at an elapsed time near 0.
        this.eventSink.reset();
        this.clock.getClass();
        this.startTime = SystemClock.elapsedRealtime();
        logEvent("START");

        ConnectionInfo info = this.connectionMonitor.getCurrentConnection();
        // An existing connection is logged once as CONNECTION_DETECTED before the callback is
        // added; later changes arrive as CONNECTION_CHANGED.
        if (info != null) {
            logConnectionEvent("CONNECTION_DETECTED", info);
        }
        this.connectionMonitor.addCallback(this.connectionCallback);
        // Each monitor is stopped, given a listener bound to this task and the event sink, then
        // started again.
        monitor.stop();
        monitor.listener = new NetworkMonitorListener(this, this.eventSink);
        monitor.start();
        connectionListener.stop();
        connectionListener.listener = new SignalListener(this, this.eventSink);
        connectionListener.start(context);

        SignalInfo signalInfo = getTaskConfig().throughputConfig.signalInfo;

        // A default result, so a run that ends in onStart still has something to report.
        result = new DownloadResult(0L, 0, 8191);
        settings.getClass();

        Context ctx = context;
        TestRunner testRunner = new TestRunner(signalInfo);
        runner = testRunner;
        // The runner reports back to this task, so every listener call below reaches onStart,
        // onError or onFinish here.
        testRunner.listener = this;
        Objects.toString(testRunner.signalInfo);
        TestPlan test = TestSelector.select(testRunner.signalInfo.testConfig);

        // With no matching test plan, onStart releases the latch at once and the default result
        // stands.
        if (test == null) {
            ResultListener2 resultListener = testRunner.listener;
            if (resultListener != null) {
                resultListener.onStart(new DownloadResult(0L, TestResultCode.ERROR.getValue(), 8164));
            }
        } else {
            test.toString();
            TestType type1 = test.type;
            TestSize size1;
            // Each TestType maps to the TestSize of the same name, and any other type gives null.
            switch (type1) {
                case MICRO_TEST: {
                    size1 = TestSize.MICRO_TEST;
                    break;
                }

                case SMALL_TEST: {
                    size1 = TestSize.SMALL_TEST;
                    break;
                }

                case MEDIUM_TEST: {
                    size1 = TestSize.MEDIUM_TEST;
                    break;
                }

                case MEDIUM_LARGE_TEST: {
                    size1 = TestSize.MEDIUM_LARGE_TEST;
                    break;
                }

                case THREE_ONE: {
                    size1 = TestSize.THREE_ONE;
                    break;
                }

                case LARGE_TEST: {
                    size1 = TestSize.LARGE_TEST;
                    break;
                }

                case HUGE_TEST: {
                    size1 = TestSize.HUGE_TEST;
                    break;
                }

                case CONTINUOUS_TEST: {
                    size1 = TestSize.CONTINUOUS_TEST;
                    break;
                }

                case MASSIVE_TEST2010: {
                    size1 = TestSize.MASSIVE_TEST2010;
                    break;
                }

                case MASSIVE_TEST3015: {
                    size1 = TestSize.MASSIVE_TEST3015;
                    break;
                }

                case MASSIVE_TEST5025: {
                    size1 = TestSize.MASSIVE_TEST5025;
                    break;
                }

                case MASSIVE_TEST205: {
                    size1 = TestSize.MASSIVE_TEST205;
                    break;
                }

                case MASSIVE_TEST305: {
                    size1 = TestSize.MASSIVE_TEST305;
                    break;
                }

                case MASSIVE_TEST505: {
                    size1 = TestSize.MASSIVE_TEST505;
                    break;
                }

                case MASSIVE_TEST3010: {
                    size1 = TestSize.MASSIVE_TEST3010;
                    break;
                }

                case MASSIVE_TEST5010: {
                    size1 = TestSize.MASSIVE_TEST5010;
                    break;
                }

                case NR_NSA_TEST_10_1: {
                    size1 = TestSize.NR_NSA_TEST_10_1;
                    break;
                }

                case NR_NSA_TEST_20_1: {
                    size1 = TestSize.NR_NSA_TEST_20_1;
                    break;
                }

                case NR_NSA_TEST_30_1: {
                    size1 = TestSize.NR_NSA_TEST_30_1;
                    break;
                }

                case NR_NSA_TEST_50_1: {
                    size1 = TestSize.NR_NSA_TEST_50_1;
                    break;
                }

                case CONTINUOUS_TEST_100_50: {
                    size1 = TestSize.CONTINUOUS_TEST_100_50;
                    break;
                }

                case CONTINUOUS_TEST_1000_50: {
                    size1 = TestSize.CONTINUOUS_TEST_1000_50;
                    break;
                }

                case TWO_TWO: {
                    size1 = TestSize.TWO_TWO;
                    break;
                }

                case FIVE_TWO: {
                    size1 = TestSize.FIVE_TWO;
                    break;
                }

                case TEN_TWO: {
                    size1 = TestSize.TEN_TWO;
                    break;
                }

                case FIVE_FIVE: {
                    size1 = TestSize.FIVE_FIVE;
                    break;
                }

                case TEN_TEN: {
                    size1 = TestSize.TEN_TEN;
                    break;
                }

                default: {
                    size1 = null;
                    break;
                }
            }

            String host;
            int port;
            int bufferSize;
            // Without a size the test still runs, with an empty host suffix, port 0 and buffer
            // size 0.
            if (size1 == null) {
                host = "";
                port = 0;
                bufferSize = 0;
            } else {
                host = size1.getHost();
                port = size1.getPort();
                bufferSize = size1.getBufferSize();
            }

            long bufferSizeValue = bufferSize;
            DownloadResult data = new DownloadResult(bufferSizeValue, TestResultCode.ERROR.getValue(), 8164);
            ResultListener2 resultListener2 = testRunner.listener;
            if (resultListener2 != null) {
                // An ERROR-coded result goes to onError before the test runs, and it is not
                // stored.
                resultListener2.onError(data);
            }

            ResultBuilder builder = new ResultBuilder(TestResultCode.ERROR.getValue(), bufferSizeValue, port);
            int qtType = NetworkUtils.getConnectionType(ctx);
            int qtSubType = PingState.getSubType(qtType);
            // Sets a static context before the test runs; the address passed is the plan address
            // followed by the size's host.
            AppContextHolder.context = ctx;
            builder.direction = test.direction;
            PingState.runTest(qtType, qtSubType, bufferSize, TextBuilder.concat(new StringBuilder(), test.address, host), test.fileName, builder);

            // Built from the builder's fields after runTest returns, with the server and client
            // addresses joined into one string.
            data = new DownloadResult(builder.totalTime, builder.totalIterations, NetworkUtils.joinStrings(new String[]{builder.serverAddress, builder.clientAddress}), builder.totalBytes, builder.requestsCount, builder.errorCode, builder.iterationsCount, builder.interval, builder.range, builder.startTime, builder.endTime, builder.progress, builder.iterations);
            resultListener2 = testRunner.listener;
            if (resultListener2 != null) {
                resultListener2.onFinish(data);
            }
        }

        // Blocks until onStart or onFinish has counted down; on both paths above, one of them has
        // already been called by this point.
        this.doneLatch.await();
        ResultSink resultSink = this.resultSink;
        if (resultSink != null) {
            // This first record is built before FINISH is logged, so its event section lacks
            // FINISH; the record sent through onComplete below includes it.
            resultSink.onResult(this.typeName, buildResult(this.result, this.eventSink.getEvents()));
        }

        this.jobId = jobId;
        this.taskName = taskName;
        state = 4;
        logEvent("FINISH");
        // Unhooking mirrors the setup in execute: the callback is removed, and both monitors are
        // stopped with their listeners cleared.
        this.connectionMonitor.removeCallback(this.connectionCallback);
        this.monitor.stop();
        this.monitor.listener = null;
        this.connectionListener.stop();
        this.connectionListener.listener = null;

        Objects.toString(result);
        ResultRecord resultRecord = buildResult(result, eventSink.getEvents());
        ResultSink resultSink1 = this.resultSink;
        if (resultSink1 != null) {
            resultSink1.onComplete(typeName, resultRecord);
        }
    }

    @Override
    public final String getTypeName() {
        return this.typeName;
    }

    public final ResultRecord buildResult(DownloadResult result, String eventsSection) {
        Objects.toString(result);
        List<Long> list = result.progress;
        // Progress and iteration lists are joined into strings, or left null when absent.
        String progress = list != null ? NetworkUtils.joinLongs(list) : null;
        List<Long> list1 = result.iterations;
        String iterations = list1 != null ? NetworkUtils.joinLongs(list1) : null;
        long taskId = getTaskId();
        long schedulerTag = this.jobId;
        String taskType = getTaskType();
        this.clock.getClass();
        // The record time is wall-clock milliseconds, unlike event times, which are measured from
        // the start of execute.
        long timestamp = System.currentTimeMillis();
        String dataEndpoint = this.dataEndpoint;
        // The tag is always the THROUGHPUT_DOWNLOAD name, whatever getTaskType returns.
        String tag = TaskType.THROUGHPUT_DOWNLOAD.name();
        double totalTime = result.totalTime;
        double totalIterations = result.totalIterations;
        String address = result.address;
        String range = result.range;
        long totalBytes = result.totalBytes;
        int requestsCount = result.requestsCount;
        int errorCode = result.errorCode;
        int iterationsCount = result.iterationsCount;
        int interval = result.interval;
        String startTime = result.startTime;
        String endTime = result.endTime;
        return new ResultRecord(taskId, schedulerTag, taskType, timestamp, dataEndpoint, tag, totalTime, totalIterations, address, range, totalBytes, requestsCount, errorCode, iterationsCount, interval, startTime, endTime, progress, iterations, eventsSection);
    }

    public final void logEvent(String tag) {
        this.eventSink.addEvent(new EventRecord(tag, null, this.elapsedTime()));
    }

    public final void logConnectionEvent(String tag, ConnectionInfo connectionInfo) {
        // Each connection event carries two parameters, ID and START_TIME, taken from the
        // ConnectionInfo.
        EventRecord.Param[] paramArr = new EventRecord.Param[2];

        EventRecord.Param id = new EventRecord.Param("ID", connectionInfo.id);
        paramArr[0] = id;

        EventRecord.Param startTime = new EventRecord.Param("START_TIME", connectionInfo.startTime);
        paramArr[1] = startTime;

        EventRecord event = new EventRecord(tag, paramArr, elapsedTime(), 0);
        eventSink.addEvent(event);
    }
}
