/*
 * Builds a runnable task object for each kind of work, such as core device collection, latency,
 * throughput, video, traceroute, location and result upload. The caller either passes a task type
 * or a name that is first resolved through the type's code lookup. Most dependencies are built
 * lazily: each "field ?: New().also { field = it }" step builds a helper on the first request and
 * stores it on the shared SdkComponents, or on the process-wide SdkHolder instance. Later
 * requests, from any task type, then reuse that stored object. The helper methods at the bottom
 * follow the same pattern for objects that several task types share, such as the event bus,
 * network task source and IP address provider.
 */
package com.raltatia

import android.app.KeyguardManager
import android.os.BatteryManager
import android.telephony.euicc.EuiccManager
import android.view.WindowManager
import java.util.Locale

/**
 * Holds no state of its own. Every cached helper lives in the given SdkComponents or in
 * SdkHolder.instance, so two factories over the same component share the same helpers.
 */
class TaskFactory(val component: SdkComponents) {
    /**
     * Picks the task class with an exhaustive when over TaskType and wires its dependencies. The
     * data argument is read only by SEND_SINGLE_TASK_RESULT; every other branch ignores it.
     */
    fun createTask(taskType: TaskType, data: String): Task {
        return when (taskType) {
            // Needs the widest dependency set of all branches. The first CORE creation also fills
            // several component caches: content resolver source, cell info source and provider,
            // wifi state, battery state, phone signal, screen state, eUICC, traffic sampler and
            // speed sampler. Later CORE tasks reuse all of them.
            TaskType.CORE -> {
                CoreTask(
                    component.deviceProfile,
                    component.deviceIdentity,
                    component.dataSender,
                    component.taskListeners,
                    component.networkType,
                    component.cellCollector,
                    component.sessionTracker,
                    component.serviceStateHolders,
                    component.deviceInfoFactory,
                    component.statsStore,
                    component.contentResolverSource ?: ContentResolverSource(component.application.contentResolver, component.deviceProfile).also { component.contentResolverSource = it },
                    lastEnumCode(),
                    component.usageCollector,
                    component.cellInfoSource ?: CellInfoSource(
                        component.cellInfoProvider ?: CellInfoProvider(component.taskExecutor, component.telephonyHelper, component.deviceIdentity, component.clockHelper).also { component.cellInfoProvider = it },
                        component.deviceProfile
                    ).also { component.cellInfoSource = it },
                    component.networkManager,
                    component.wifiStateSource ?: WifiStateSource(component.wifiManager, component.connectionHelper).also { component.wifiStateSource = it },
                    component.timeSource,
                    component.networkInfoMonitor,
                    component.batteryStateSource ?: (
                        if (component.deviceProfile.supportsBatteryManager()) {
                            // Taken only when the device profile reports battery manager support.
                            // The BatteryManager comes from the "batterymanager" system service on
                            // component.context and is cached on the component. Because
                            // batteryStateSource is cached too, this whole branch runs at most
                            // once while that field stays set.
                            BatteryState(component.application, component.batteryManager ?: (component.context.getSystemService("batterymanager") as BatteryManager).also { component.batteryManager = it }, component.deviceProfile)
                        } else {
                            // Without battery manager support, BatteryState is given a null
                            // manager and has to work from the application and profile alone.
                            BatteryState(component.application, null, component.deviceProfile)
                        }
                    ).also { component.batteryStateSource = it },
                    component.locationSettings,
                    component.phoneSignalSource ?: PhoneSignalSource(component.signalCollector ?: SignalCollector().also { component.signalCollector = it }).also { component.phoneSignalSource = it },
                    component.screenState ?: ScreenState(component.powerManager, component.keyguardManager ?: (component.application.applicationContext.getSystemService("keyguard") as KeyguardManager).also { component.keyguardManager = it }, component.deviceIdentity).also { component.screenState = it },
                    if (component.euiccSource == null && component.deviceProfile.supportsEuicc()) {
                        // The outer condition already holds here, so this re-check only decides
                        // whether the EuiccManager still has to be fetched. An already cached
                        // manager is kept.
                        if (component.euiccManager == null && component.deviceProfile.supportsEuicc()) {
                            // The cast to EuiccManager is unchecked at compile time; it fails with
                            // ClassCastException if the "euicc" service returns another type.
                            component.euiccManager = component.application.applicationContext.getSystemService("euicc") as EuiccManager
                        }
                        // A new EuiccSource is built only when none is cached and the profile
                        // supports eUICC. It is stored so that the next CORE task takes the else
                        // branch.
                        EuiccSource(component.euiccManager, component.deviceIdentity).also { component.euiccSource = it }
                    } else {
                        // Reached when a source is already cached or when the profile lacks eUICC
                        // support. In the second case the field may still be null, and CoreTask
                        // then receives null for this argument.
                        component.euiccSource
                    },
                    ipAddressProvider(),
                    component.trafficSampler ?: TrafficSampler(component.trafficStatsProvider, TimeSource()).also { component.trafficSampler = it },
                    SdkHolder.instance.speedSampler ?: SpeedSampler().also { SdkHolder.instance.speedSampler = it },
                    SdkHolder.instance.audioManager,
                    component.collectorFactory,
                    component.scanRecorder,
                    component.activityMonitor,
                    component.application,
                    eventBus()
                )
            }
            // Shares the cached network task source, test runner, result mapper and NetworkUsage
            // with the download and upload speed branches. A latency run and a speed run therefore
            // see the same instances.
            TaskType.LATENCY -> {
                LatencyTask(
                    component.application,
                    networkTaskSource(),
                    component.networkType,
                    component.deviceInfoFactory,
                    testRunner(),
                    resultMapper(),
                    component.networkMonitor,
                    component.timeSource,
                    getNetworkUsage(),
                    component.threadFactory,
                    eventBus()
                )
            }
            // Builds no new helpers. It takes the network dispatcher and data usage straight from
            // SdkHolder.instance, and the rest from the component.
            TaskType.DAILY -> {
                DailyTask(
                    component.dataSender,
                    component.deviceProfile,
                    lastEnumCode(),
                    component.timeSource,
                    component.deviceInfoFactory,
                    component.statsStore,
                    SdkHolder.instance.networkDispatcher,
                    SdkHolder.instance.dataUsage,
                    component.usageCollector,
                    component.videoDetector,
                    component.radioRepository,
                    component.collectorFactory,
                    eventBus()
                )
            }
            // The VideoSource argument is nullable. It is built only when some service state
            // holder reports a connected data state; otherwise VideoTask gets null.
            TaskType.VIDEO -> {
                VideoTask(
                    networkTaskSource(),
                    component.videoCache ?: VideoCache().also { component.videoCache = it },
                    component.timeSource,
                    component.networkMonitor,
                    eventBus(),
                    component.deviceProfile,
                    component.serviceStateHolders
                        .firstOrNull {
                            // 2 is TelephonyManager.DATA_CONNECTED
                            try {
                                // The telephonyManager may be null, and then the comparison is
                                // false. firstOrNull takes the first holder in list order that
                                // matches. For example, with two holders where only the second is
                                // connected, the second one is used.
                                it.telephonyManager?.dataState == 2
                            } catch (exception: SecurityException) {
                                // Reading dataState can throw SecurityException. Treating that as
                                // "not connected" lets the search move on to the next holder
                                // instead of failing the whole task creation.
                                false
                            }
                        }?.let {
                            // Unlike most helpers here, VideoSource is not cached: each VideoTask
                            // gets a fresh one. It pairs the matched service state holder with the
                            // telephony helper, executor, profile and clock held by
                            // SdkHolder.instance.videoSourceHolder.
                            SdkHolder.instance.videoSourceHolder.let { videoSourceHolder ->
                                VideoSource(
                                    it,
                                    videoSourceHolder.telephonyHelper,
                                    videoSourceHolder.taskExecutor,
                                    videoSourceHolder.deviceProfile,
                                    videoSourceHolder.clockHelper
                                )
                            }
                        },
                    component.videoDetector,
                    component.videoListenerFactory
                        ?: VideoListenerFactory(component.videoDetector).also {
                            // Each of the three listener factories wraps the same videoDetector
                            // and is cached in its own field. Clearing one field rebuilds only
                            // that factory.
                            component.videoListenerFactory = it
                        },
                    component.videoListenerFactoryTwo
                        ?: VideoListenerFactoryTwo(component.videoDetector).also {
                            component.videoListenerFactoryTwo = it
                        },
                    component.videoListenerFactoryThree
                        ?: VideoListenerFactoryThree(component.videoDetector).also {
                            component.videoListenerFactoryThree = it
                        },
                    component.videoTimeouts ?: VideoTimeouts().also { component.videoTimeouts = it },
                    component.videoCacheHelper
                        ?: VideoCacheHelper(
                            (component.appUsageCollector as DefaultAppUsageCollector).currentUsage(),
                            component.videoLoaderHelper
                                ?: VideoLoaderHelper(component.videoLoadSource).also {
                                    // Built only while videoCacheHelper is still null. The loader
                                    // helper wraps videoLoadSource and is cached separately, so it
                                    // survives a rebuild of the cache helper.
                                    component.videoLoaderHelper = it
                                }
                        ).also {
                            // The currentUsage() value is read once, when the helper is first
                            // built, and stays frozen inside the cached helper. This step requires
                            // appUsageCollector to be a DefaultAppUsageCollector; any other type
                            // makes the cast throw ClassCastException.
                            component.videoCacheHelper = it
                        },
                    component.uploadQueue.snapshot()
                )
            }
            // Caches everything on SdkHolder.instance rather than on the component, so these
            // objects are shared process-wide. Kotlin evaluates arguments left to right, so the
            // third argument stores a VideoSessionFactory before the nested VideoDataSource asks
            // for one. When the data source is first built, it therefore receives that same
            // session factory.
            TaskType.NEW_VIDEO -> {
                NewVideoTask(
                    SdkHolder.instance.videoPlayerFactory
                        ?: VideoPlayerFactory(
                            SdkHolder.instance.videoFactoryHelper ?: VideoFactoryHelper().also { SdkHolder.instance.videoFactoryHelper = it },
                            SdkHolder.instance.threadFactory
                        ).also { SdkHolder.instance.videoPlayerFactory = it },
                    component.networkMonitor,
                    SdkHolder.instance.videoSessionFactory ?: VideoSessionFactory().also { SdkHolder.instance.videoSessionFactory = it },
                    SdkHolder.instance.videoDataSource
                        ?: VideoDataSource(
                            SdkHolder.instance.videoDataSourceTwo
                                ?: VideoDataSourceTwo(
                                    SdkHolder.instance.application,
                                    SdkHolder.instance.timeSource,
                                    SdkHolder.instance.phoneState,
                                    SdkHolder.instance.handlerFactory,
                                    SdkHolder.instance.videoRequestFactory ?: VideoRequestFactory().also { SdkHolder.instance.videoRequestFactory = it },
                                    SdkHolder.instance.executor,
                                    SdkHolder.instance.videoDetectorHelper ?: VideoDetectorHelper(SdkHolder.instance.videoDetector).also { SdkHolder.instance.videoDetectorHelper = it },
                                    SdkHolder.instance.videoDetector
                                ).also { SdkHolder.instance.videoDataSourceTwo = it },
                            SdkHolder.instance.videoSessionFactory ?: VideoSessionFactory().also { SdkHolder.instance.videoSessionFactory = it }
                        ).also { SdkHolder.instance.videoDataSource = it },
                    component.threadFactory,
                    eventBus()
                )
            }
            // Gets a fresh task each time but reuses the shared network task source and event bus.
            // No helper is built here.
            TaskType.UDP -> {
                UdpTask(
                    component.application,
                    networkTaskSource(),
                    component.timeSource,
                    component.packetCollector,
                    component.deviceInfoFactory,
                    component.threadFactory,
                    component.networkMonitor,
                    eventBus()
                )
            }
            // The bare component.phoneState below is an expression statement: its value is
            // discarded and only the getter runs.
            TaskType.THROUGHPUT_DOWNLOAD -> {
                // Resolve the phone state before the result sink is created
                component.phoneState
                // Each throughput task gets its own new ResultSink. The throughputConfig() result
                // is also rebuilt on every creation rather than cached, so it reflects the current
                // telephony manager and executor config.
                ThroughputDownloadTask(
                    component.application,
                    networkTaskSource(),
                    component.timeSource,
                    eventBus(),
                    ResultSink(),
                    component.connectionTester,
                    throughputConfig(),
                    component.collectorFactory
                )
            }
            TaskType.THROUGHPUT_UPLOAD -> {
                // Resolve the phone state before the result sink is created
                component.phoneState
                // Wired the same way as the download branch; only the task class differs.
                ThroughputUploadTask(
                    component.application,
                    networkTaskSource(),
                    component.timeSource,
                    eventBus(),
                    ResultSink(),
                    component.connectionTester,
                    throughputConfig(),
                    component.collectorFactory
                )
            }
            TaskType.THROUGHPUT_SERVER_RESPONSE -> {
                // Resolve the phone state before the result sink is created
                component.phoneState
                // The only throughput branch that also receives the task listeners.
                ServerResponseTask(
                    component.application,
                    networkTaskSource(),
                    component.timeSource,
                    eventBus(),
                    ResultSink(),
                    component.connectionTester,
                    throughputConfig(),
                    component.taskListeners,
                    component.collectorFactory
                )
            }
            TaskType.THROUGHPUT_ICMP -> {
                // IcmpSettings is cached on the component before the phone state is read. Every
                // ICMP task after the first shares one settings object.
                val icmpSettings = component.icmpSettings ?: IcmpSettings().also { component.icmpSettings = it }
                // Resolve the phone state before the result sink is created
                component.phoneState
                IcmpThroughputTask(
                    component.application,
                    networkTaskSource(),
                    component.timeSource,
                    eventBus(),
                    icmpSettings,
                    ResultSink(),
                    component.connectionTester,
                    throughputConfig(),
                    component.collectorFactory
                )
            }
            TaskType.DOWNLOAD_SPEED -> {
                // The DownloadSource is cached with the component's time source. It is the only
                // dependency this branch adds beyond those shared with the latency and upload
                // branches.
                DownloadSpeedTask(
                    component.application,
                    networkTaskSource(),
                    testRunner(),
                    resultMapper(),
                    component.downloadSource
                        ?: DownloadSource(component.timeSource).also {
                            component.downloadSource = it
                        },
                    component.networkMonitor,
                    component.deviceInfoFactory,
                    component.networkType,
                    getNetworkUsage(),
                    eventBus()
                )
            }
            TaskType.UPLOAD_SPEED -> {
                // Uses the same cached runner, mapper and NetworkUsage as the latency and download
                // branches, plus the thread factory.
                UploadSpeedTask(
                    component.application,
                    networkTaskSource(),
                    testRunner(),
                    resultMapper(),
                    component.networkMonitor,
                    component.deviceInfoFactory,
                    component.networkType,
                    component.timeSource,
                    getNetworkUsage(),
                    component.threadFactory,
                    eventBus()
                )
            }
            TaskType.REFLECTION -> {
                // The code is computed but not handed to the reflection task
                lastEnumCode()
                // Receives no network or telephony sources, only the application, clock, device
                // profile, data sender and event bus.
                ReflectionTask(
                    component.application,
                    component.timeSource,
                    component.deviceProfile,
                    component.dataSender,
                    eventBus()
                )
            }
            TaskType.PUBLIC_IP -> {
                // Shares the cached IpAddressProvider with the CORE and FRESH_LOCATION_OR_WIFI_IP
                // branches.
                PublicIpTask(
                    ipAddressProvider(),
                    component.timeSource,
                    component.networkType,
                    component.networkInfoMonitor,
                    eventBus()
                )
            }
            TaskType.TRACEROUTE -> {
                // A new hops holder is created per traceroute task, so hop lists are never carried
                // over between runs.
                val hopsHolder = TracerouteHopsHolder()
                // Resolve the phone state before the result sink is created
                component.phoneState
                TracerouteTest(
                    component.application,
                    component.timeSource,
                    hopsHolder,
                    ResultSink(),
                    component.connectionTester,
                    component.packetCollector,
                    component.deviceInfoFactory,
                    component.networkMonitor,
                    component.threadFactory,
                    eventBus()
                )
            }
            TaskType.WIFI_SCAN -> {
                // ScanStats is cached on the component, so counters kept there persist across WiFi
                // scan tasks.
                WifiScanTask(
                    component.timeSource,
                    component.taskListeners,
                    component.statsStore,
                    component.wifiManager,
                    component.deviceProfile,
                    component.dataSender,
                    lastEnumCode(),
                    eventBus(),
                    component.collectorFactory,
                    component.scanStats ?: ScanStats().also { component.scanStats = it }
                )
            }
            // Both location types produce the same task with the flag set to true. Only
            // OPTIONAL_LOCATION passes false.
            TaskType.VALID_LOCATION,
            TaskType.MANDATORY_LOCATION -> {
                // taskType.name is the enum constant's name, for example "MANDATORY_LOCATION", so
                // the two types stay distinguishable inside the task.
                LocationRequestTask(taskType.name, true, component.taskListeners, component.timeSource, eventBus())
            }
            TaskType.OPTIONAL_LOCATION -> {
                LocationRequestTask(taskType.name, false, component.taskListeners, component.timeSource, eventBus())
            }
            TaskType.FRESH_LOCATION_OR_WIFI_IP -> {
                FreshLocationTask(component.timeSource, component.taskListeners, ipAddressProvider(), eventBus())
            }
            TaskType.SEND_RESULTS -> {
                // Sends with an empty data list.
                buildTask(TaskType.SEND_RESULTS, emptyList())
            }
            TaskType.SEND_DAILY_RESULTS -> {
                // The list holds the single entry "daily", and the task type stays
                // SEND_DAILY_RESULTS.
                buildTask(TaskType.SEND_DAILY_RESULTS, listOf("daily"))
            }
            TaskType.SEND_SINGLE_TASK_RESULT -> {
                // The task type passed on is SEND_RESULTS, with the caller's data as the only list
                // entry. For example, data "x" yields TaskList(type SEND_RESULTS, data ["x"]).
                buildTask(TaskType.SEND_RESULTS, listOf(data))
            }
            TaskType.UPDATE_CONFIG -> {
                // The config loader is created once and stored on SdkHolder.instance, using that
                // holder's executor, upload queue, event bridge, URL builder and usage collector
                // rather than the component's.
                if (SdkHolder.instance.configUpdater == null) {
                    SdkHolder.instance.configUpdater = ConfigLoader(
                        SdkHolder.instance.taskExecutor,
                        SdkHolder.instance.uploadQueue,
                        SdkHolder.instance.eventBridge,
                        SdkHolder.instance.urlBuilder,
                        SdkHolder.instance.appUsageCollector
                    )
                }
                UpdateConfigTask(SdkHolder.instance.configUpdater, component.timeSource, eventBus())
            }
            TaskType.TRIM_DATABASE_TABLES -> {
                // The event dispatcher comes from SdkHolder.instance rather than from the
                // component.
                TrimDatabaseTask(SdkHolder.instance.eventDispatcher, component.timeSource, eventBus())
            }
            TaskType.FLUSH_CONNECTION_INFO -> {
                // Passes the same lastEnumCode() value that CORE, DAILY and WIFI_SCAN receive.
                FlushConnectionInfoTask(
                    component.timeSource,
                    component.collectorFactory,
                    eventBus(),
                    component.dataSender,
                    component.deviceProfile,
                    lastEnumCode()
                )
            }
            TaskType.SCHEDULER_INFO -> {
                SchedulerInfoTask(eventBus(), component.networkMonitor, component.timeSource)
            }
            TaskType.LOW_DATA_TRANSFER -> {
                // The traffic stats provider comes from SdkHolder.instance, unlike CORE's traffic
                // sampler, which reads it from the component.
                LowDataTransferTask(
                    SdkHolder.instance.trafficStatsProvider,
                    component.timeSource,
                    eventBus()
                )
            }
        }
    }

    /**
     * Returns null instead of throwing when the name has no matching TaskType code. A non-null
     * type is handed to createTask unchanged, together with data.
     */
    fun createTaskByName(taskName: String, data: String): Task? {
        val taskType = TaskType.fromCode(taskName)

        return if (taskType != null)
            createTask(taskType, data)
        else
            null
    }

    /**
     * Lazily creates one NetworkUsage per component. The LATENCY, DOWNLOAD_SPEED and UPLOAD_SPEED
     * tasks all receive this same instance.
     */
    fun getNetworkUsage(): NetworkUsage {
        if (component.networkUsage == null)
            component.networkUsage = NetworkUsage(
                component.networkType,
                component.deviceInfoFactory
            )

        return component.networkUsage
    }

    /**
     * Builds the task that uploads results. Only the TaskList itself is new each time; the
     * TaskHelperCore and its deep graph of parts are built on the first call and cached. The
     * taskType and data are passed through unchanged.
     */
    fun buildTask(taskType: TaskType, data: List<String>): TaskList {
        return TaskList(
            component.uploadQueue,
            component.taskRunnerHelper,
            component.taskHelperCore ?: TaskHelperCore(
                component.urlBuilder,
                component.eventDispatcher,
                component.resultStoreHelper,
                component.taskFactoryHelper ?: TaskFactoryHelper().also {
                    component.taskFactoryHelper = it
                },
                component.taskFactoryParts ?: TaskParts(
                    component.taskFactoryPartsTwo ?: CellSource().also { component.taskFactoryPartsTwo = it },
                    component.jsonSource ?: JsonSource().also { component.jsonSource = it },
                    component.jsonSourceTwo ?: JsonSourceTwo().also { component.jsonSourceTwo = it },
                    component.jsonSourceThree ?: JsonSourceThree().also { component.jsonSourceThree = it },
                    component.jsonSourceFour ?: JsonSourceFour().also { component.jsonSourceFour = it },
                    component.jsonSourceFive ?: JsonSourceFive().also { component.jsonSourceFive = it },
                    component.jsonSourceSix ?: JsonSourceSix().also { component.jsonSourceSix = it },
                    component.jsonSourceSeven ?: JsonSourceSeven().also { component.jsonSourceSeven = it },
                    component.jsonSourceEight ?: JsonSourceEight().also { component.jsonSourceEight = it },
                    component.jsonSourceNine ?: JsonSourceNine().also { component.jsonSourceNine = it },
                    component.deviceInfoSource ?: DeviceInfoSource(
                        component.networkCheck,
                        component.deviceInfoFactory,
                        component.dataSender,
                        component.timeSource,
                        component.deviceStateSource,
                        component.taskExecutor,
                        component.uploadQueue,
                        component.statsStore,
                        component.taskListeners,
                        component.subscriptionId,
                        component.activityMonitor,
                        component.scanRecorder,
                        component.localeHolder ?: LocaleHolder(component.locale ?: Locale.getDefault().also { component.locale = it }).also {
                            component.localeHolder = it
                        },
                        component.windowSource ?: WindowSource(component.windowManager ?: (component.context.getSystemService("window") as WindowManager).also {
                            component.windowManager = it
                        }).also {
                            component.windowSource = it
                        }
                    ).also {
                        // DeviceInfoSource is only built while taskFactoryParts is still null.
                        // After that, the cached parts keep whatever DeviceInfoSource they were
                        // created with.
                        component.deviceInfoSource = it
                    },
                    component.jsonSourceTen ?: JsonSourceTen().also { component.jsonSourceTen = it },
                    component.jsonSourceEleven ?: JsonSourceEleven().also { component.jsonSourceEleven = it },
                    component.jsonSourceTwelve ?: JsonSourceTwelve().also { component.jsonSourceTwelve = it },
                    component.jsonSourceThirteen ?: JsonSourceThirteen().also { component.jsonSourceThirteen = it },
                    component.jsonSourceFourteen ?: JsonSourceFourteen().also { component.jsonSourceFourteen = it },
                    component.jsonSourceFifteen ?: JsonSourceFifteen().also { component.jsonSourceFifteen = it },
                    component.jsonSourceSixteen ?: JsonSourceSixteen().also { component.jsonSourceSixteen = it },
                    component.jsonSourceSeventeen ?: JsonSourceSeventeen().also { component.jsonSourceSeventeen = it },
                    component.jsonSourceEighteen ?: JsonSourceEighteen().also { component.jsonSourceEighteen = it }
                ).also {
                    component.taskFactoryParts = it
                },
                component.resultWriter ?: ResultWriter(component.threadFactory).also { component.resultWriter = it },
                component.appUsageCollector
            ).also {
                // Once stored, taskHelperCore short-circuits this entire nested expression on
                // later calls, so none of the inner caches are consulted again.
                component.taskHelperCore = it
            },
            component.threadFactory,
            component.timeSource,
            component.summaryStore,
            component.eventDispatcher,
            component.networkType,
            data,
            taskType,
            eventBus()
        )
    }

    /**
     * Returns the code() of the NetworkGeneration constant declared last. The value depends only
     * on the enum's declaration order, not on the current network.
     */
    fun lastEnumCode(): Int {
        return NetworkGeneration.values().last().code()
    }

    /**
     * Lazily creates one IpAddressProvider per component, with its lookup, response parser and
     * request builder each cached in their own field.
     */
    fun ipAddressProvider(): IpAddressProvider {
        if (component.ipAddressProvider == null)
            component.ipAddressProvider = IpAddressProvider(
                component.taskExecutor,
                component.ipLookup
                    ?: IpLookup(
                        component.ipResponseParser
                            ?: IpResponseParser().also {
                                component.ipResponseParser = it
                            },
                        component.ipRequestBuilder
                            ?: IpRequestBuilder().also {
                                component.ipRequestBuilder = it
                            }
                    ).also {
                        component.ipLookup = it
                    },
                component.dataLogger
            )

        return component.ipAddressProvider
    }

    /**
     * Every task created by this factory receives the same lazily created EventBus from the
     * component.
     */
    fun eventBus(): EventBus {
        if (component.eventBus == null)
            component.eventBus = EventBus()

        return component.eventBus
    }

    /**
     * One ThroughputResultMapper is shared by the latency, download and upload speed tasks.
     */
    fun resultMapper(): Mapper<ThroughputTest.Measurement, ThroughputResult> {
        if (component.resultMapper == null)
            component.resultMapper = ThroughputResultMapper()

        return component.resultMapper
    }

    /**
     * Not cached: every call asks deviceInfoFactory for a fresh telephony manager and reads the
     * current config entry from the executor. It then passes both parts of that entry pair to
     * packetCollector.create.
     */
    fun throughputConfig(): ThroughputConfig {
        val telephonyManager = component.deviceInfoFactory.get().telephonyManager
        val entry = SdkHolder.instance.taskExecutor.get().config.entry
        return component.packetCollector.create(
            telephonyManager,
            entry.first,
            entry.second
        )
    }

    /**
     * One TestRunner per component, built on the component's thread factory and shared by the
     * latency and speed tasks.
     */
    fun testRunner(): TestRunner {
        if (component.testRunner == null)
            component.testRunner = TestRunner(component.threadFactory)

        return component.testRunner
    }

    /**
     * Built once per component. The phone state, connection helper and telephony manager read here
     * are captured at that moment. The telephony manager is fetched twice, once for the
     * PhoneStateSource and once as the last argument. Later calls return the cached instance
     * without re-reading any of them.
     */
    fun networkTaskSource(): NetworkTaskSource {
        if (component.networkTaskSource == null)
            component.networkTaskSource = NetworkTaskSource(
                component.application,
                component.connectionHelper,
                component.phoneState,
                component.connectionTester,
                component.packetCollector,
                component.phoneStateSource
                    ?: PhoneStateSource(
                        component.application,
                        component.deviceInfoFactory.get().telephonyManager,
                        component.connectionHelper,
                        component.deviceIdentity
                    ).also {
                        component.phoneStateSource = it
                    },
                component.connectivityChecks
                    ?: ConnectivityChecks(
                        component.networkStateProvider,
                        component.connectivityChecksTwo
                            ?: ConnectivityChecksTwo().also {
                                component.connectivityChecksTwo = it
                            }
                    ).also {
                        component.connectivityChecks = it
                    },
                component.networkStateProvider,
                component.networkType,
                component.deviceInfoFactory.get().telephonyManager
            )

        return component.networkTaskSource
    }
}
