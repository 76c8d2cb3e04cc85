/*
 * Runs one upload speed test as a task. It seeds a result with the stored servers, configures and
 * starts an UploadTestRunner, then blocks until the runner reports finish or stop. The runner
 * calls back into this object for progress and updates, and finishedLatch links its finish and
 * stop callbacks to the waiting start call. buildResult turns a raw SpeedTestResult into the
 * UploadSpeedResult used for progress, updates and the final report. After the run, the upload
 * server and IP are saved for the task id if none were stored yet.
 */
package com.raltatia;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.json.JSONException;

public final class UploadSpeedTask extends BaseSpeedTask implements UploadWorker.Listener, UploadTestRunner.Listener {
    public NetworkState networkState;
    public SpeedTestResult result;
    public UploadTestRunner runner;
    public final Context context;
    public final SpeedTestSettings settings;
    public final NetworkInfoProvider networkInfo;
    public final Converter<SpeedTestResult.Item, ServerEntry> converter;
    public final ServerRepository serverRepository;
    public final DeviceInfoFactory deviceInfoFactory;
    public final TelephonyState telephonyState;
    public final NetworkRequestFactory networkRequestFactory;
    public final StateFactory stateFactory;
    public final Logger logger;
    /**
     * Counts down from one. It is released by onFinished or onStopped, and start blocks on it
     * until the run ends.
     */
    public final CountDownLatch finishedLatch;
    public final String taskTypeName;

    public UploadSpeedTask(Context context, SpeedTestSettings settings, NetworkInfoProvider networkInfo,
            Converter<? extends SpeedTestResult.Item, ? super ServerEntry> converter, ServerRepository serverRepository,
            DeviceInfoFactory deviceInfoFactory, TelephonyState telephonyState,
            NetworkRequestFactory networkRequestFactory, StateFactory stateFactory, Logger logger,
            TaskParams taskParams) {
        super(taskParams);
        this.context = context;
        this.settings = settings;
        this.networkInfo = networkInfo;
        this.converter = (Converter<SpeedTestResult.Item, ServerEntry>) converter;
        this.serverRepository = serverRepository;
        this.deviceInfoFactory = deviceInfoFactory;
        this.telephonyState = telephonyState;
        this.networkRequestFactory = networkRequestFactory;
        this.stateFactory = stateFactory;
        this.logger = logger;
        finishedLatch = new CountDownLatch(1);
        taskTypeName = TaskType.UPLOAD_SPEED.name();
    }

    @Override
    public final void onFinished() {
        finishedLatch.countDown();
    }

    @Override
    public final void onStopped() {
        finishedLatch.countDown();
    }

    /**
     * Errors are only logged and do not count down finishedLatch, so start keeps waiting for a
     * finish or stop callback.
     */
    @Override
    public final void onError(Exception e) {
        logger.error("Upload speed unknown error: " + e);
    }

    /**
     * Unlike onProgressUpdated, this forwards regardless of progressEnabled; both report through
     * onTaskProgress with the same result mapping.
     */
    @Override
    public final void onResultUpdated(SpeedTestResult speedTestResult) {
        if (speedTestResult != null) {
            UploadSpeedResult uploadResult = buildResult(speedTestResult);
            TaskResultListener listener = this.resultListener;
            if (listener != null) {
                listener.onTaskProgress(taskTypeName, uploadResult);
            }
        }
    }

    @Override
    public final void onProgressUpdated(SpeedTestResult speedTestResult) {
        // Progress callbacks are dropped entirely when the base task has progress disabled.
        if (!progressEnabled) {
            return;
        }
        if (speedTestResult != null) {
            UploadSpeedResult uploadResult = buildResult(speedTestResult);
            TaskResultListener listener = this.resultListener;
            if (listener != null) {
                listener.onTaskProgress(taskTypeName, uploadResult);
            }
        }
    }

    @Override
    public final void start(long testId, String identifier, String dataEndpoint, boolean serverSelectionEnabled)
            throws IOException, InterruptedException, JSONException {
        super.start(testId, identifier, dataEndpoint, serverSelectionEnabled);
        UploadConfig uploadConfig = getTaskConfig().testConfig.uploadConfig;
        UploadSettings uploadSettings = networkInfo.getUploadSettings(uploadConfig);
        networkState = this.stateFactory.create();
        int networkType = telephonyState.getNetworkType();
        int connectionType = this.deviceInfoFactory.getDeviceInfo().getConnectionType();
        Iterable<ServerEntry> serverEntries = this.serverRepository.getServers(this.taskId);
        List<SpeedTestResult.Item> items;
        // A null server list gives an empty item list instead of failing; otherwise every entry is
        // converted in iteration order.
        if (serverEntries != null) {
            // The 10 is only a capacity guess, used when the Iterable is not a Collection with a
            // known size.
            int collectionSize = CollectionsKt.collectionSizeOrDefault(serverEntries, 10);
            ArrayList<SpeedTestResult.Item> convertedItems = new ArrayList<>(collectionSize);
            items = convertedItems;
            for (ServerEntry entry : serverEntries) {
                convertedItems.add(converter.convert(entry));
            }
        } else {
            items = CollectionsKt.emptyList();
        }
        this.result = new SpeedTestResult(networkType, connectionType, items);
        SpeedTestSettings settings = this.settings;
        TrafficConfig trafficConfig = getTaskConfig().testConfig.trafficConfig;
        settings.getClass();
        // With server selection enabled, network type 1 takes wifiDurationMs and any other type
        // takes cellularDurationMs. Without server selection, defaultDurationMs applies regardless
        // of network type.
        long durationMs = serverSelectionEnabled
                ? (settings.connectionInfo.getNetworkType() == 1
                        ? uploadSettings.wifiDurationMs
                        : uploadSettings.cellularDurationMs)
                : uploadSettings.defaultDurationMs;
        int threadCount = uploadSettings.threadCount;
        NetworkEnvironment environment = settings.networkEnvironment;
        settings.eventLogFactory.getClass();
        EventLog eventLog = new EventLog();
        TimeoutHelper timeoutHelper = settings.timeoutHelper;
        DataTrafficMonitor trafficMonitor = settings.trafficMonitorFactory.create(settings.trafficStatsReader,
                trafficConfig.readIntervalMs, trafficConfig.reportIntervalMs);
        int warmupMs = uploadSettings.warmupMs;
        int samplingIntervalMs = uploadSettings.samplingIntervalMs;
        int minSampleCount = uploadSettings.minSampleCount;
        int maxSampleCount = uploadSettings.maxSampleCount;
        // This task goes in as the constructor's listener and again through setListener, so
        // finish, stop, result and progress callbacks all arrive here.
        this.runner = new UploadTestRunner(durationMs, threadCount, uploadSettings, environment, eventLog,
                timeoutHelper, trafficMonitor, warmupMs, samplingIntervalMs, minSampleCount, maxSampleCount, this);
        this.runner.setListener(this);
        UploadTestRunner testRunner = this.runner;
        if (testRunner != null) {
            SpeedTestResult testResult = this.result;
            Context context = this.context;
            TimeoutHelper runnerTimeoutHelper = testRunner.timeoutHelper;
            // The timeout and traffic callbacks are attached before either helper is reset and
            // started, so their first notifications already reach the runner's event reporter.
            if (runnerTimeoutHelper != null) {
                TestEventReporter reporter = testRunner.eventReporter;
                runnerTimeoutHelper.callback = new TimeoutCallback(testRunner, reporter);
            }
            DataTrafficMonitor runnerTrafficMonitor = testRunner.trafficMonitor;
            if (runnerTrafficMonitor != null) {
                TestEventReporter reporter = testRunner.eventReporter;
                runnerTrafficMonitor.callback = new TrafficCallback(testRunner, reporter);
            }
            // elapsedRealtime is monotonic, so later elapsed-time math is unaffected by changes to
            // the wall clock.
            testRunner.startTimeMs = SystemClock.elapsedRealtime();
            testRunner.eventReporter.onStart();
            testRunner.logEvent("START", null);
            TimeoutHelper startedTimeoutHelper = testRunner.timeoutHelper;
            if (startedTimeoutHelper != null) {
                startedTimeoutHelper.reset();
                testRunner.timeoutHelper.start();
            }
            DataTrafficMonitor startedTrafficMonitor = testRunner.trafficMonitor;
            if (startedTrafficMonitor != null) {
                startedTrafficMonitor.reset();
                testRunner.trafficMonitor.start(context);
            }
            testRunner.updateState(1, testResult);
            // One party per upload thread, one for this thread and one for the optional traffic thread
            int parties = testRunner.threadCount + 1 + (testRunner.isOsTrafficMode() ? 1 : 0);
            // For example, 4 upload threads in OS traffic mode give 4 + 1 + 1 = 6 parties, and
            // none of them passes the barrier until all 6 have called await.
            testRunner.startBarrier = new CyclicBarrier(parties);
            NetworkEnvironment runnerEnvironment = testRunner.environment;
            UploadSettings runnerSettings = testRunner.settings;
            List<SpeedTestResult.Item> serverItems = testRunner.result.serverItems;
            Context environmentContext = runnerEnvironment.context;
            TelephonyManager telephonyManager = runnerEnvironment.telephonyManager;
            NetworkInfoReader networkInfoReader = runnerEnvironment.networkInfoReader;
            PermissionChecker permissionChecker = runnerEnvironment.permissionChecker;
            ServerSelector selector = new ServerSelector(environmentContext, telephonyManager, networkInfoReader,
                    runnerSettings, serverItems, permissionChecker);
            // If selection returns the sentinel "invalid-server-name", the code picks a random
            // name from the list, or uses "server-list-empty-error" when the list is empty.
            if ((selector.serverName = selector.selectServer(selector.serverNames)).equals("invalid-server-name")) {
                ArrayList<?> serverNames = selector.serverNames;
                selector.serverName = serverNames.isEmpty()
                        ? "server-list-empty-error"
                        : (String) serverNames.get(selector.random.nextInt(serverNames.size()));
            }
            String uploadUrl = selector.buildUploadUrl(selector.serverName, 1);
            String serverName = selector.serverName;
            ServerEndpoint endpoint = new ServerEndpoint(serverName, uploadUrl);
            Charset charset = HttpUtils.CHARSET;
            // The scheme of the built URL, not the server name, decides between the HTTPS and HTTP
            // variant of each provider.
            boolean isHttps = uploadUrl.startsWith("https://");
            UploadProvider provider;
            // The server name prefix picks the provider family. A non-empty name matching none of
            // the three prefixes gets the same classes as the second branch, and an empty name
            // leaves the provider null for the error path below.
            if (!TextUtils.isEmpty(serverName)) {
                if (serverName.startsWith("akamai")) {
                    String serverTime = HttpUtils.fetchString("https://time.akamai.com");
                    long timestampSeconds;
                    try {
                        // The response is expected as whole seconds. A null or non-numeric reply
                        // falls back to the device clock in seconds; for example, 12,345 ms gives
                        // 12.
                        timestampSeconds = serverTime != null
                                ? Long.parseLong(serverTime)
                                : System.currentTimeMillis() / 1000L;
                    } catch (NumberFormatException e) {
                        timestampSeconds = System.currentTimeMillis() / 1000L;
                    }
                    if (isHttps) {
                        provider = new AkamaiHttpsProvider(endpoint, timestampSeconds);
                    } else {
                        provider = new AkamaiHttpProvider(endpoint, timestampSeconds);
                    }
                } else if (serverName.startsWith("cloudflare")) {
                    if (isHttps) {
                        provider = new CloudflareHttpsProvider(endpoint);
                    } else {
                        provider = new CloudflareHttpProvider(endpoint);
                    }
                } else if (serverName.startsWith("cloudfront")) {
                    if (isHttps) {
                        provider = new CloudfrontHttpsProvider(endpoint);
                    } else {
                        provider = new CloudfrontHttpProvider(endpoint);
                    }
                } else if (isHttps) {
                    provider = new CloudflareHttpsProvider(endpoint);
                } else {
                    provider = new CloudflareHttpProvider(endpoint);
                }
            } else {
                provider = null;
            }
            testRunner.provider = provider;
            if (provider != null) {
                testResult.providerName = provider.getName();
                testRunner.provider.getTransferTimeout();
                // OS_TRAFFIC here makes buildResult read the traffic lists and counters instead of
                // the buffer ones.
                testRunner.result.measurementType = testRunner.isOsTrafficMode()
                        ? SpeedTestResult.Type.OS_TRAFFIC
                        : SpeedTestResult.Type.SENT_TO_BUFFER_OR_REC_FROM_BUFFER;
                for (int index = 0; index < testRunner.threadCount; index++) {
                    UploadProvider threadProvider = testRunner.provider;
                    SpeedTestResult threadResult = testRunner.result;
                    UploadThreadTask uploadTask = new UploadThreadTask(testRunner, threadProvider, threadResult);
                    String threadName = "UPLOAD-THREAD-" + index;
                    Thread thread = new Thread(uploadTask);
                    thread.setName(threadName);
                    // threads is shared runner state, so each thread is added under the runner's
                    // lock before it starts.
                    synchronized (testRunner) {
                        testRunner.threads.add(thread);
                    }
                    thread.start();
                }
                if (testRunner.isOsTrafficMode()) {
                    Runnable trafficRunnable = testRunner.trafficRunnable;
                    Thread thread = new Thread(trafficRunnable);
                    thread.setName("UPLOAD-DATATRAFFIC-THREAD");
                    synchronized (testRunner) {
                        testRunner.threads.add(thread);
                    }
                    thread.start();
                }
                try {
                    // This thread is the extra party, so it passes only after every upload thread
                    // and any traffic thread reach the barrier. An interruption or a broken
                    // barrier is swallowed, and the timer below still starts.
                    testRunner.startBarrier.await();
                } catch (InterruptedException | BrokenBarrierException ignored) {
                }
                // Starting the timer after the barrier keeps thread start-up out of the provider's
                // transfer timeout.
                testRunner.startTimer(testRunner.provider.getTransferTimeout(), new UploadTimeoutTask(testRunner));
            } else {
                // With no provider, the error is reported, the runner is stopped and released, and
                // the worker listener gets the same onFinished a normal run ends with.
                testRunner.eventReporter.onError(new NullPointerException("Upload service provider is null"),
                        testRunner.getTestInfo());
                testRunner.stopped = true;
                testRunner.stop();
                UploadWorker.Listener listener = testRunner.listener;
                if (listener != null) {
                    listener.onFinished();
                }
                testRunner.release();
            }
        }
        // Blocks until onFinished or onStopped, so the bookkeeping and reporting below happen only
        // after the run has ended.
        this.finishedLatch.await();
        this.taskId = testId;
        this.taskName = identifier;
        state = 4;
        UploadWorker worker = this.runner;
        if (worker != null) {
            // Detaching the worker listener keeps any later worker callbacks from reaching this
            // finished task.
            worker.listener = null;
        }
        SpeedTestResult finalResult = this.result;
        if (finalResult != null) {
            UploadSpeedResult uploadResult = buildResult(finalResult);
            String uploadServer = uploadResult.uploadServer;
            String uploadIp = uploadResult.uploadIp;
            String storedServer = this.serverRepository.getUploadServer(this.taskId);
            String storedIp = this.serverRepository.getUploadIp(this.taskId);
            // Both values are saved only when both stored values are null or blank. For example, a
            // stored IP with a blank server leaves both untouched.
            if ((storedServer == null || StringsKt.isBlank(storedServer))
                    && (storedIp == null || StringsKt.isBlank(storedIp))) {
                this.serverRepository.setUploadServer(this.taskId, uploadServer);
                this.serverRepository.setUploadIp(this.taskId, uploadIp);
            }
            TaskResultListener listener = this.resultListener;
            if (listener != null) {
                listener.onTaskFinished(this.taskTypeName, uploadResult);
            }
        } else {
            // No measurement result exists, so failure is reported in place of a result.
            TaskResultListener listener = this.resultListener;
            if (listener != null) {
                listener.onTaskFailed(this.taskTypeName, "Speed measurement result is null");
            }
        }
    }

    @Override
    public final String getTypeName() {
        return taskTypeName;
    }

    /**
     * Every derived speed is bytes times 8 divided by milliseconds, which is bits per millisecond.
     * -1 marks a speed that cannot be computed.
     */
    public final UploadSpeedResult buildResult(SpeedTestResult speedTestResult) {
        NetworkState networkState = this.networkState;
        // -1 is reported as the network type when no networkState exists.
        int networkType = networkState != null ? networkState.getType() : -1;
        long jobId = getJobId();
        long taskId = this.taskId;
        String jobName = getJobName();
        String dataEndpoint = this.dataEndpoint;
        this.networkRequestFactory.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        String taskType = TaskType.UPLOAD_SPEED.name();
        SpeedTestResult.Type measurementType = speedTestResult.measurementType;
        SpeedTestResult.Type osTraffic = SpeedTestResult.Type.OS_TRAFFIC;
        long trafficDurationMs;
        long trafficSpeed;
        // Traffic speed needs OS traffic mode and a nonzero duration. For example, 1,000,000 bytes
        // over 2,000 ms gives 8,000,000 / 2,000 = 4,000; otherwise the value is -1.
        if (measurementType == osTraffic && (trafficDurationMs = speedTestResult.trafficDurationMs) != 0L) {
            trafficSpeed = Math.round((float) (speedTestResult.trafficBytes * 8L) / trafficDurationMs);
        } else {
            trafficSpeed = -1L;
        }
        // OS traffic mode derives speed from the traffic timestamps and byte samples through
        // computeSpeeds and percentile with 10, then scales by 8; other modes use getSpeed
        // unchanged.
        long speed = speedTestResult.measurementType == osTraffic
                ? Math.round(SpeedTestResult.percentile(SpeedTestResult.computeSpeeds(
                        speedTestResult.trafficTimestamps, speedTestResult.trafficByteSamples), 10) * 8.0F)
                : speedTestResult.getSpeed();
        // The byte total and both JSON series below take the traffic lists in OS traffic mode and
        // the buffer lists otherwise, so all three describe the same measurement.
        long bytes = speedTestResult.measurementType == osTraffic
                ? speedTestResult.trafficBytes
                : speedTestResult.bufferBytes;
        CopyOnWriteArrayList<?> byteSamples = speedTestResult.trafficByteSamples;
        Long lastSample;
        // This always reads the traffic samples, whatever the mode. It is null for a null or empty
        // list; otherwise it is the last element cast to Long.
        if (byteSamples != null && byteSamples.size() != 0) {
            CopyOnWriteArrayList<?> samples = speedTestResult.trafficByteSamples;
            lastSample = (Long) samples.get(samples.size() - 1);
        } else {
            lastSample = null;
        }
        String serverIp = speedTestResult.serverIp;
        String serverName = speedTestResult.serverName;
        int serverIndex = speedTestResult.serverIndex;
        String timestampsJson = SpeedTestResult.toJson(speedTestResult.measurementType == osTraffic
                ? speedTestResult.trafficTimestamps
                : speedTestResult.bufferTimestamps);
        String samplesJson = SpeedTestResult.toJson(speedTestResult.measurementType == osTraffic
                ? speedTestResult.trafficByteSamples
                : speedTestResult.bufferByteSamples);
        String providerName = speedTestResult.providerName;
        String errorCode = speedTestResult.errorCode;
        long elapsedTimeMs = speedTestResult.elapsedTimeMs;
        int typeValue = speedTestResult.measurementType.value;
        long bufferDurationMs = speedTestResult.bufferDurationMs;
        long bufferSpeed;
        // Buffer speed is computed in every mode. For example, 500,000 bytes over 1,000 ms gives
        // 4,000, and a zero duration gives -1 instead of dividing.
        if (bufferDurationMs == 0L) {
            bufferSpeed = -1L;
        } else {
            bufferSpeed = Math.round((float) (speedTestResult.bufferBytes * 8L) / bufferDurationMs);
        }
        long resultSpeed = speedTestResult.getSpeed();
        long endTimeMs = speedTestResult.endTimeMs;
        return new UploadSpeedResult(jobId, taskId, jobName, taskType, dataEndpoint, currentTimeMillis,
                elapsedTimeMs, trafficSpeed, speed, bytes, lastSample, timestampsJson, samplesJson, errorCode,
                serverName, serverIndex, providerName, networkType, serverIp, typeValue, bufferSpeed, resultSpeed,
                endTimeMs);
    }
}
