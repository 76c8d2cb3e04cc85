/*
 * Builds the SDK's object graph on demand. Each getter checks its nullable field, and on the first
 * call it constructs the object from other getters, stores it and then returns the cached instance
 * on every later call. The Application passed to setApplication is the root of the graph, so it
 * must be set before any getter that reaches the application or a system service. Otherwise the
 * `!!` on the field throws a NullPointerException. Because getters build their inputs through
 * other getters, one call such as getSdkTaskManager pulls in repositories, tables, schedulers and
 * telephony readers, and objects like the event logger, the executor, the tables and several
 * mappers end up shared among many consumers. A few getters lock on this instance. Kotlin's
 * monitor is reentrant, so those locked getters can call each other without deadlock. Concrete
 * subclasses supply only the crash reporter, and many constructors receive it.
 */
package com.raltatia

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.KeyguardManager
import android.app.job.JobScheduler
import android.app.usage.UsageStatsManager
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.euicc.EuiccManager
import android.view.WindowManager
import com.google.android.gms.location.LocationServices
import com.raltatia.sdk.data.receiver.AlarmPipelineReceiver
import com.raltatia.sdk.data.receiver.DozeModeReceiver
import com.raltatia.sdk.domain.ApplicationLifecycleListener
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lazily creates and caches the SDK's dependencies and the system services they need.
 */
abstract class SdkComponents {
    @JvmField var databaseHelper: DatabaseHelper? = null
    @JvmField var cellScanResultMapper: CellScanResultMapper? = null
    @JvmField var locationRepositoryImpl: LocationRepositoryImpl? = null
    @JvmField var batteryStatusReader: BatteryStatusReader? = null
    @JvmField var taskTriggersMapper: TaskTriggersMapper? = null
    @JvmField var wifiInfoItemMapper: WifiInfoItemMapper? = null
    @JvmField var databaseTableCreator: DatabaseTableCreator? = null
    @JvmField var screenStateReader: ScreenStateReader? = null
    @JvmField var locationProviderImpl: LocationProviderImpl? = null
    @JvmField var resultFilterImpl: ResultFilterImpl? = null
    @JvmField var pendingResultCache: PendingResultCache? = null
    @JvmField var wifiScanReceiverHelper: WifiScanReceiverHelper? = null
    @JvmField var databaseUpgrader: DatabaseUpgrader? = null
    @JvmField var resultTable: ResultTable? = null
    @JvmField var locationListenerRegistryImpl: LocationListenerRegistryImpl? = null
    @JvmField var deviceIdProvider: DeviceIdProvider? = null
    @JvmField var tracerouteConfigMapper: TracerouteConfigMapper? = null
    @JvmField var endpointConfigMapper: EndpointConfigMapper? = null
    @JvmField var configTableMigrator: ConfigTableMigrator? = null
    @JvmField var taskStatsTable: TaskStatsTable? = null
    @JvmField var playServicesHelper: PlayServicesHelper? = null
    @JvmField var installationIdStore: InstallationIdStore? = null
    @JvmField var videoConfigMapper: VideoConfigMapper? = null
    @JvmField var networkOperatorReader: NetworkOperatorReader? = null
    @JvmField var keyValueStore: KeyValueStore? = null
    @JvmField var resultRepositoryImpl: ResultRepositoryImpl? = null
    /**
     * Holds whatever the reflective getSettingsClient call in getLocationProvider returned. It is
     * typed Any, so the field itself names no Play Services type, and it stays null when that call
     * fails.
     */
    @JvmField var settingsClient: Any? = null
    @JvmField var simStateReader: SimStateReader? = null
    @JvmField var videoPlatformMapper: VideoPlatformMapper? = null
    @JvmField var keyValueStoreConfig: KeyValueStoreConfig? = null
    @JvmField var deviceProperties: DeviceProperties? = null
    @JvmField var sdkConfigProviderImpl: SdkConfigProviderImpl? = null
    @JvmField var carrierConfigReader: CarrierConfigReader? = null
    @JvmField var videoResourceMapper: VideoResourceMapper? = null
    @JvmField var taskRepositoryImpl: TaskRepositoryImpl? = null
    @JvmField var devicePropertiesSerializerImpl: DevicePropertiesSerializerImpl? = null
    /**
     * Holds the result of the reflective getFusedLocationProviderClient call in
     * getLocationProvider. It stays null if the lookup or invocation threw, and
     * LocationProviderImpl then receives null.
     */
    @JvmField var fusedLocationClient: Any? = null
    @JvmField var serviceStateReader: ServiceStateReader? = null
    @JvmField var reflectionResultMapper: ReflectionResultMapper? = null
    @JvmField var taskProgressNotifierImpl: TaskProgressNotifierImpl? = null
    @JvmField var wifiManager: WifiManager? = null
    @JvmField var threadHandler: ThreadHandler? = null
    @JvmField var callStateReader: CallStateReader? = null
    @JvmField var dataActivityReader: DataActivityReader? = null
    @JvmField var executionTrackerImpl: ExecutionTrackerImpl? = null
    @JvmField var euiccManager: EuiccManager? = null
    @JvmField var configUpdateProcessorImpl: ConfigUpdateProcessorImpl? = null
    @JvmField var appStandbyInfoProviderImpl: AppStandbyInfoProviderImpl? = null
    @JvmField var deviceInfoResultMapper: DeviceInfoResultMapper? = null
    @JvmField var taskRunner: TaskRunner? = null
    @JvmField var powerManager: PowerManager? = null
    @JvmField var configResponseParser: ConfigResponseParser? = null
    @JvmField var locationSettingsReader: LocationSettingsReader? = null
    @JvmField var locationResultMapper: LocationResultMapper? = null
    @JvmField var taskRunnerCallbacks: TaskRunnerCallbacks? = null
    @JvmField var keyguardManager: KeyguardManager? = null
    @JvmField var backgroundConfigMapper: BackgroundConfigMapper? = null
    @JvmField var storageUsageReader: StorageUsageReader? = null
    @JvmField var memoryUsageReader: MemoryUsageReader? = null
    @JvmField var jobRunningState: JobRunningState? = null
    @JvmField var activityManager: ActivityManager? = null
    @JvmField var udpConfigMapper: UdpConfigMapper? = null
    @JvmField var wifiInfoProviderImpl: WifiInfoProviderImpl? = null
    @JvmField var cpuUsageReader: CpuUsageReader? = null
    @JvmField var connectivityManager: ConnectivityManager? = null
    @JvmField var usageStatsManager: UsageStatsManager? = null
    @JvmField var speedTestConfigMapper: SpeedTestConfigMapper? = null
    @JvmField var thermalStateReader: ThermalStateReader? = null
    @JvmField var screenStateResultMapper: ScreenStateResultMapper? = null
    @JvmField var eventTable: EventTable? = null
    @JvmField var appImportanceReader: AppImportanceReader? = null
    @JvmField var cellConfigMapper: CellConfigMapper? = null
    @JvmField var handlerFactory: HandlerFactory? = null
    @JvmField var deviceBootTimeReader: DeviceBootTimeReader? = null
    @JvmField var timezoneReader: TimezoneReader? = null
    @JvmField var connectionStateTracker: ConnectionStateTracker? = null
    @JvmField var dataUsageConfigMapper: DataUsageConfigMapper? = null
    @JvmField var activeNetworkInfoProvider: ActiveNetworkInfoProvider? = null
    @JvmField var wifiConfigMapper: WifiConfigMapper? = null
    @JvmField var taskLock: TaskLock? = null
    @JvmField var airplaneModeReader: AirplaneModeReader? = null
    @JvmField var dataUsageLimitsMapper: DataUsageLimitsMapper? = null
    /**
     * Filled only by getActiveNetworkInfoProvider on the isAtLeastO path, with a freshly
     * constructed, empty NetworkCapabilities that is handed to NetworkCapabilitiesInfoProvider.
     */
    @JvmField var networkCapabilities: NetworkCapabilities? = null
    @JvmField var roamingStateReader: RoamingStateReader? = null
    @JvmField var retryPolicy: RetryPolicy? = null
    @JvmField var vpnStateReader: VpnStateReader? = null
    @JvmField var locationConfigMapper: LocationConfigMapper? = null
    @JvmField var proxySettingsReader: ProxySettingsReader? = null
    @JvmField var latencyConfigMapper: LatencyConfigMapper? = null
    @JvmField var retryPolicyConfig: RetryPolicyConfig? = null
    @JvmField var dnsServerReader: DnsServerReader? = null
    @JvmField var taskConfigMapper: TaskConfigMapper? = null
    @JvmField var mtuReader: MtuReader? = null
    @JvmField var tetheringStateReader: TetheringStateReader? = null
    @JvmField var sdkTaskManager: SdkTaskManager? = null
    @JvmField var alarmIntentExtrasMapper: AlarmIntentExtrasMapper? = null
    @JvmField var throughputConfigMapper: ThroughputConfigMapper? = null
    @JvmField var dataSaverReader: DataSaverReader? = null
    @JvmField var serverSelector: ServerSelector? = null
    @JvmField var taskServiceConnector: TaskServiceConnector? = null
    @JvmField var powerSaveModeReader: PowerSaveModeReader? = null
    @JvmField var chargingStateReader: ChargingStateReader? = null
    @JvmField var trafficStatsWrapper: TrafficStatsWrapper? = null
    @JvmField var headphoneStateReader: HeadphoneStateReader? = null
    @JvmField var eventLogger: EventLogger? = null
    @JvmField var ringerModeReader: RingerModeReader? = null
    @JvmField var configJsonMapper: ConfigJsonMapper? = null
    @JvmField var screenBrightnessReader: ScreenBrightnessReader? = null
    @JvmField var displaySizeReader: DisplaySizeReader? = null
    @JvmField var deviceModelReader: DeviceModelReader? = null
    @JvmField var osVersionReader: OsVersionReader? = null
    @JvmField var configSource: ConfigSource? = null
    @JvmField var kernelVersionReader: KernelVersionReader? = null
    @JvmField var appVersionReader: AppVersionReader? = null
    @JvmField var resultMapper: ResultMapper? = null
    @JvmField var sdkVersionReader: SdkVersionReader? = null
    @JvmField var locationSettingsMapper: LocationSettingsMapper? = null
    @JvmField var installSourceReader: InstallSourceReader? = null
    @JvmField var permissionStateReader: PermissionStateReader? = null
    @JvmField var taskStatsMapper: TaskStatsMapper? = null
    @JvmField var appInfoProvider: AppInfoProvider? = null
    @JvmField var locationAccuracyMapper: LocationAccuracyMapper? = null
    @JvmField var backgroundSyncManager: BackgroundSyncManager? = null
    @JvmField var locationModeReader: LocationModeReader? = null
    @JvmField var resultMapperRegistry: ResultMapperRegistry? = null
    @JvmField var storageInfoProvider: StorageInfoProvider? = null
    @JvmField var taskScheduleMapper: TaskScheduleMapper? = null
    @JvmField var networkTestFactory: NetworkTestFactory? = null
    @JvmField var gnssStatusReader: GnssStatusReader? = null
    @JvmField var latencyResultMapper: LatencyResultMapper? = null
    @JvmField var dozeModeChecker: DozeModeChecker? = null
    @JvmField var configDefaults: ConfigDefaults? = null
    @JvmField var socketFactoryProvider: SocketFactoryProvider? = null
    @JvmField var resultProcessorFactory: ResultProcessorFactory? = null
    @JvmField var application: Application? = null
    @JvmField var latencyTimesMapper: LatencyTimesMapper? = null
    @JvmField var multiSimTelephonyProvider: MultiSimTelephonyProvider? = null
    @JvmField var storedConfigMapper: StoredConfigMapper? = null
    @JvmField var networkTestRunner: NetworkTestRunner? = null
    @JvmField var wifiRttReader: WifiRttReader? = null
    @JvmField var appProcessChecker: AppProcessChecker? = null
    @JvmField var videoResultMapper: VideoResultMapper? = null
    @JvmField var bluetoothStateReader: BluetoothStateReader? = null
    @JvmField var configEntryMapper: ConfigEntryMapper? = null
    @JvmField var dataUsageCollector: DataUsageCollector? = null
    @JvmField var triggerTypeMapper: TriggerTypeMapper? = null
    @JvmField var dataCollectionSettingsImpl: DataCollectionSettingsImpl? = null
    @JvmField var udpResultMapper: UdpResultMapper? = null
    @JvmField var nfcStateReader: NfcStateReader? = null
    @JvmField var taskExecutionHandler: TaskExecutionHandler? = null
    @JvmField var trafficStatsSource: TrafficStatsSource? = null
    @JvmField var resultProcessor: ResultProcessor? = null
    @JvmField var serviceStarter: ServiceStarter? = null
    @JvmField var batteryResultMapper: BatteryResultMapper? = null
    /**
     * The pool created by getExecutor. getExecutorMonitor casts this same object to
     * ThreadPoolExecutor, so replacing it with another ExecutorService type makes that cast throw
     * ClassCastException.
     */
    @JvmField var taskExecutor: ExecutorService? = null
    @JvmField var taskEventFilter: TaskEventFilter? = null
    @JvmField var taskStatsRepositoryImpl: TaskStatsRepositoryImpl? = null
    @JvmField var networkStateCollectorImpl: NetworkStateCollectorImpl? = null
    @JvmField var settingsRepositoryImpl: SettingsRepositoryImpl? = null
    @JvmField var usbStateReader: UsbStateReader? = null
    @JvmField var applicationLifecycleListener: ApplicationLifecycleListener? = null
    @JvmField var dataApiClient: DataApiClient? = null
    @JvmField var dockStateReader: DockStateReader? = null
    @JvmField var networkGenerationMapper: NetworkGenerationMapper? = null
    @JvmField var scheduleConfigProvider: ScheduleConfigProvider? = null
    @JvmField var foldStateReader: FoldStateReader? = null
    @JvmField var networkStateProviderImpl: NetworkStateProviderImpl? = null
    @JvmField var httpRequester: HttpRequester? = null
    @JvmField var networkCallbackMonitor: NetworkCallbackMonitor? = null
    @JvmField var screenOrientationReader: ScreenOrientationReader? = null
    @JvmField var resultUploader: ResultUploader? = null
    @JvmField var keyboardStateReader: KeyboardStateReader? = null
    @JvmField var telephonyManager: TelephonyManager? = null
    @JvmField var uploadRequester: UploadRequester? = null
    @JvmField var executorMonitor: ExecutorMonitor? = null
    @JvmField var esimStateReader: EsimStateReader? = null
    @JvmField var carrierPrivilegeReader: CarrierPrivilegeReader? = null
    @JvmField var networkSliceReader: NetworkSliceReader? = null
    @JvmField var connectionInfoProviderFactory: ConnectionInfoProviderFactory? = null
    @JvmField var cellBandReader: CellBandReader? = null
    @JvmField var cellInfoUpdater: CellInfoUpdater? = null
    @JvmField var processInfoProvider: ProcessInfoProvider? = null
    @JvmField var taskCompletionListener: TaskCompletionListener? = null
    @JvmField var spectrumReader: SpectrumReader? = null
    @JvmField var subscriptionInfoProvider: SubscriptionInfoProvider? = null
    @JvmField var jobCoordinator: JobCoordinator? = null
    @JvmField var telephonyStateRepository: TelephonyStateRepository? = null
    @JvmField var appProcessStateProvider: AppProcessStateProvider? = null
    @JvmField var taskFactory: TaskFactory? = null
    @JvmField var channelWidthReader: ChannelWidthReader? = null
    @JvmField var telephonyManagerProvider: TelephonyManagerProvider? = null
    @JvmField var telephonyCallbackChecker: TelephonyCallbackChecker? = null
    @JvmField var cellInfoUpdateRequester: CellInfoUpdateRequester? = null
    @JvmField var simSlotReader: SimSlotReader? = null
    @JvmField var jobFactory: JobFactory? = null
    @JvmField var carrierAggregationReader: CarrierAggregationReader? = null
    @JvmField var audioManager: AudioManager? = null
    @JvmField var voLteStateReader: VoLteStateReader? = null
    @JvmField var voWifiStateReader: VoWifiStateReader? = null
    @JvmField var locale: Locale? = null
    @JvmField var immediateScheduleMapper: ImmediateScheduleMapper? = null
    @JvmField var emergencyCallReader: EmergencyCallReader? = null
    @JvmField var signalThresholdReader: SignalThresholdReader? = null
    @JvmField var httpClientProviderImpl: HttpClientProviderImpl? = null
    @JvmField var cellInfoAgeCalculator: CellInfoAgeCalculator? = null
    @JvmField var processImportanceMapper: ProcessImportanceMapper? = null
    @JvmField var immediateScheduler: ImmediateScheduler? = null
    @JvmField var cellBarringReader: CellBarringReader? = null
    @JvmField var deviceSdk: DeviceSdk? = null
    @JvmField var httpResponseReader: HttpResponseReader? = null
    @JvmField var physicalChannelReader: PhysicalChannelReader? = null
    @JvmField var wifiStandardMapper: WifiStandardMapper? = null
    @JvmField var jobSchedulerWrapper: JobSchedulerWrapper? = null
    @JvmField var tracerouteResultMapper: TracerouteResultMapper? = null
    @JvmField var dataStallReader: DataStallReader? = null
    @JvmField var linkPropertiesReader: LinkPropertiesReader? = null
    @JvmField var networkScoreReader: NetworkScoreReader? = null
    @JvmField var wifiSecurityMapper: WifiSecurityMapper? = null
    @JvmField var alarmPipelineScheduler: AlarmPipelineScheduler? = null
    @JvmField var coreResultMapper: CoreResultMapper? = null
    @JvmField var displayInfoProviderImpl: DisplayInfoProviderImpl? = null
    @JvmField var contentProviderUriFactory: ContentProviderUriFactory? = null
    @JvmField var mainThreadPosterImpl: MainThreadPosterImpl? = null
    @JvmField var captivePortalReader: CaptivePortalReader? = null
    @JvmField var alarmManager: AlarmManager? = null
    @JvmField var wifiScanResultMapper: WifiScanResultMapper? = null
    @JvmField var displayInfoProviderFactory: DisplayInfoProviderFactory? = null
    @JvmField var timeTrigger: TimeTrigger? = null
    @JvmField var pendingIntentFactory: PendingIntentFactory? = null
    @JvmField var windowManager: WindowManager? = null
    @JvmField var jobScheduler: JobScheduler? = null
    @JvmField var throughputResultMapper: ThroughputResultMapper? = null
    @JvmField var meteredStateReader: MeteredStateReader? = null
    @JvmField var intervalTrigger: IntervalTrigger? = null
    @JvmField var cellInfoCallbackFactory: CellInfoCallbackFactory? = null
    @JvmField var cellInfoResultMapper: CellInfoResultMapper? = null
    @JvmField var taskSchedulers: TaskSchedulers? = null
    @JvmField var downloadSpeedResultMapper: DownloadSpeedResultMapper? = null
    @JvmField var batteryOptimizationChecker: BatteryOptimizationChecker? = null
    @JvmField var startupTrigger: StartupTrigger? = null
    @JvmField var cellInfoCallbackExecutor: CellInfoCallbackExecutor? = null
    @JvmField var signalStrengthMapper: SignalStrengthMapper? = null
    @JvmField var taskRowMapper: TaskRowMapper? = null
    @JvmField var uploadSpeedResultMapper: UploadSpeedResultMapper? = null
    @JvmField var androidPermissionChecker: AndroidPermissionChecker? = null
    @JvmField var triggerEvaluator: TriggerEvaluator? = null
    @JvmField var bandwidthEstimateReader: BandwidthEstimateReader? = null
    @JvmField var signalStrengthFieldReader: SignalStrengthFieldReader? = null
    @JvmField var scheduledJobDataBundleMapper: ScheduledJobDataBundleMapper? = null
    @JvmField var tracerouteHopMapper: TracerouteHopMapper? = null
    @JvmField var receiverRegistrar: ReceiverRegistrar? = null
    /**
     * Built once by getCellSignalMonitors, with one monitor per telephony manager known at that
     * moment. The list is cached afterwards and is not rebuilt if the set of telephony managers
     * changes later.
     */
    @JvmField var cellSignalMonitors: ArrayList<CellSignalMonitor>? = null
    @JvmField var apnSettingsReader: ApnSettingsReader? = null
    @JvmField var cellInfoItemMapper: CellInfoItemMapper? = null
    @JvmField var locationRequestFactory: LocationRequestFactory? = null
    @JvmField var privateDnsReader: PrivateDnsReader? = null
    @JvmField var broadcastIntentFilterFactory: BroadcastIntentFilterFactory? = null
    @JvmField var signalStrengthListenerFactory: SignalStrengthListenerFactory? = null
    @JvmField var ipv6StateReader: Ipv6StateReader? = null
    @JvmField var wifiFrequencyReader: WifiFrequencyReader? = null
    @JvmField var jobCategoryNameMapper: JobCategoryNameMapper? = null
    @JvmField var wifiLinkSpeedReader: WifiLinkSpeedReader? = null
    @JvmField var receiverExceptionHandler: ReceiverExceptionHandler? = null
    @JvmField var wifiScanPermissionCheckerImpl: WifiScanPermissionCheckerImpl? = null
    @JvmField var wifiStandardReader: WifiStandardReader? = null
    @JvmField var networkStateRepository: NetworkStateRepository? = null
    /**
     * One of two TaskTable instances. This one is named for currently running tasks, while
     * scheduledTasksTable uses a different table name. getDatabaseHelper and getTaskRepository
     * both receive these exact instances.
     */
    @JvmField var runningTasksTable: TaskTable? = null
    @JvmField var hotspotStateReader: HotspotStateReader? = null
    @JvmField var receiverRegistrationTracker: ReceiverRegistrationTracker? = null
    @JvmField var networkTypeDetector: NetworkTypeDetector? = null
    @JvmField var dataRoamingReader: DataRoamingReader? = null
    @JvmField var networkRegistrationReader: NetworkRegistrationReader? = null
    @JvmField var scheduledTasksTable: TaskTable? = null
    @JvmField var dataNetworkTypeReader: DataNetworkTypeReader? = null
    @JvmField var voiceNetworkTypeReader: VoiceNetworkTypeReader? = null
    @JvmField var cellInfoProvider: CellInfoProvider? = null
    @JvmField var overrideNetworkTypeReader: OverrideNetworkTypeReader? = null
    @JvmField var batteryManager: BatteryManager? = null
    @JvmField var configTable: ConfigTable? = null
    @JvmField var nrStateReader: NrStateReader? = null
    @JvmField var endcAvailabilityReader: EndcAvailabilityReader? = null
    @JvmField var cellIdentityReader: CellIdentityReader? = null
    @JvmField var appStateCheckerImpl: AppStateCheckerImpl? = null
    @JvmField var neighbourCellReader: NeighbourCellReader? = null
    @JvmField var triggerTable: TriggerTable? = null
    @JvmField var timingAdvanceReader: TimingAdvanceReader? = null
    @JvmField var signalLevelReader: SignalLevelReader? = null
    @JvmField var networkChangeMonitor: NetworkChangeMonitor? = null
    @JvmField var taskScheduleRulesMapper: TaskScheduleRulesMapper? = null
    @JvmField var wifiInfoResultMapper: WifiInfoResultMapper? = null
    @JvmField val initialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Always true here. Its only use in this class is as the second argument to
     * KeyValueStoreConfig in getKeyValueStore, where it can influence which key-value store
     * implementation is chosen.
     */
    @JvmField val debuggable: Boolean = true

    /**
     * The first call pulls in the whole network-state-collector chain through
     * getNetworkStateCollector, which includes settings, telephony, Wi-Fi, location and config
     * objects, before the repository wraps it. Later calls only return the cached wrapper.
     */
    fun getNetworkStateRepository(): NetworkStateRepository {
        if (networkStateRepository == null) {
            networkStateRepository = NetworkStateRepository(getNetworkStateCollector())
        }
        return networkStateRepository!!
    }

    fun getAppStateChecker(): AppStateChecker {
        if (appStateCheckerImpl == null) {
            appStateCheckerImpl = AppStateCheckerImpl(getApplication())
        }
        return appStateCheckerImpl!!
    }

    /**
     * The key-value store comes from the synchronized getKeyValueStore. The TaskStatsTable is
     * created here only if getDatabaseHelper has not already created it. Both paths use the same
     * field, so the repository and the database helper always operate on one table object.
     */
    fun getTaskStatsRepository(): TaskStatsRepository {
        if (taskStatsRepositoryImpl == null) {
            val store = getKeyValueStore()
            if (taskStatsMapper == null) taskStatsMapper = TaskStatsMapper()
            val mapper = taskStatsMapper!!
            if (taskStatsTable == null) taskStatsTable = TaskStatsTable()
            val table = taskStatsTable!!
            taskStatsRepositoryImpl = TaskStatsRepositoryImpl(store, mapper, table)
        }
        return taskStatsRepositoryImpl!!
    }

    /**
     * Builds the parser from two halves. The JSON mapper comes from getConfigJsonMapper, and the
     * ConfigSource is assembled here from ConfigDefaults (given this container) and a
     * StoredConfigMapper that wraps a ConfigEntryMapper. Each inner object is created only if its
     * field is still null, so objects already cached by another getter are reused.
     */
    fun getConfigResponseParser(): ConfigResponseParser {
        if (configResponseParser == null) {
            val jsonMapper = getConfigJsonMapper()
            if (configSource == null) {
                if (configDefaults == null) configDefaults = ConfigDefaults(this)
                val defaults = configDefaults!!
                if (storedConfigMapper == null) {
                    if (configEntryMapper == null) configEntryMapper = ConfigEntryMapper(getCrashReporter())
                    val entryMapper = configEntryMapper!!
                    storedConfigMapper = StoredConfigMapper(entryMapper, getCrashReporter())
                }
                val storedMapper = storedConfigMapper!!
                // getCrashReporter is called separately for each consumer. Whether the entry
                // mapper, stored mapper and source share one reporter depends on what the subclass
                // returns on each call.
                configSource = ConfigSource(defaults, storedMapper, getCrashReporter())
            }
            val source = configSource!!
            configResponseParser = ConfigResponseParser(jsonMapper, source)
        }
        return configResponseParser!!
    }

    fun getPlayServicesHelper(): PlayServicesHelper {
        if (playServicesHelper == null) {
            playServicesHelper = PlayServicesHelper()
        }
        return playServicesHelper!!
    }

    fun getTelephonyCallbackChecker(): TelephonyCallbackChecker {
        if (telephonyCallbackChecker == null) {
            telephonyCallbackChecker = TelephonyCallbackChecker(getApplication(), getDeviceSdk())
        }
        return telephonyCallbackChecker!!
    }

    /**
     * The factory receives the whole container. Several getters (the network state collector, the
     * connection state tracker, the data usage collector and the job coordinator) reach it, and
     * the first three each call create() separately instead of sharing one created provider
     * through a field here.
     */
    fun getConnectionInfoProviderFactory(): ConnectionInfoProviderFactory {
        if (connectionInfoProviderFactory == null) {
            connectionInfoProviderFactory = ConnectionInfoProviderFactory(this)
        }
        return connectionInfoProviderFactory!!
    }

    /**
     * Locked on this instance, like the other synchronized getters. Even when several threads ask
     * for it at once, at most one SdkConfigProviderImpl is stored through this method. Many other
     * getters read their config through it.
     */
    @Synchronized
    fun getSdkConfigProvider(): SdkConfigProvider {
        if (sdkConfigProviderImpl == null) {
            sdkConfigProviderImpl = SdkConfigProviderImpl(this)
        }
        return sdkConfigProviderImpl!!
    }

    fun getHandlerFactory(): HandlerFactory {
        if (handlerFactory == null) {
            handlerFactory = HandlerFactory()
        }
        return handlerFactory!!
    }

    fun getPermissionChecker(): PermissionChecker {
        if (androidPermissionChecker == null) {
            androidPermissionChecker = AndroidPermissionChecker(getApplication(), getDeviceSdk())
        }
        return androidPermissionChecker!!
    }

    /**
     * Unlike most getters, this one can return null. If getSystemService returns null or something
     * that is not a TelephonyManager, the field stays null and every later call repeats the
     * lookup. It reads the application field directly, so it throws if setApplication has not run.
     */
    fun getTelephonyManager(): TelephonyManager? {
        if (telephonyManager == null) {
            val systemService = application!!.getSystemService(Context.TELEPHONY_SERVICE)
            if (systemService is TelephonyManager) {
                telephonyManager = systemService
            }
        }
        return telephonyManager
    }

    /**
     * Assembles the collector from settings, a signal-strength mapper built on a field reader, the
     * network callback monitor, a generation mapper, network and telephony state, a newly created
     * connection info provider, Wi-Fi info, the logger, the location repository and the config
     * provider. Because getLocationRepository is among them, the first call here also builds the
     * location provider and its registry.
     */
    fun getNetworkStateCollector(): NetworkStateCollector {
        if (networkStateCollectorImpl == null) {
            val settings = getSettingsRepository()
            if (signalStrengthMapper == null) {
                if (signalStrengthFieldReader == null) signalStrengthFieldReader = SignalStrengthFieldReader()
                val fieldReader = signalStrengthFieldReader!!
                signalStrengthMapper = SignalStrengthMapper(fieldReader)
            }
            val signalMapper = signalStrengthMapper!!
            val callbackMonitor = getNetworkCallbackMonitor()
            if (networkGenerationMapper == null) networkGenerationMapper = NetworkGenerationMapper()
            val generationMapper = networkGenerationMapper!!
            val networkState = getNetworkStateProvider()
            val telephonyState = getTelephonyStateRepository()
            val connectionInfo = getConnectionInfoProviderFactory().create()
            val wifiInfo = getWifiInfoProvider()
            val logger = getEventLogger()
            val locationRepository = getLocationRepository()
            val configProvider = getSdkConfigProvider()
            networkStateCollectorImpl = NetworkStateCollectorImpl(
                settings, signalMapper, callbackMonitor, generationMapper, networkState, telephonyState,
                connectionInfo, wifiInfo, logger, locationRepository, configProvider
            )
        }
        return networkStateCollectorImpl!!
    }

    /**
     * Synchronized on the same monitor as getSettingsRepository, which it calls. The reentrant
     * lock lets that nested locked call go through on the same thread.
     */
    @Synchronized
    fun getScheduleConfigProvider(): ScheduleConfigProvider {
        if (scheduleConfigProvider == null) {
            scheduleConfigProvider = ScheduleConfigProvider(getSettingsRepository(), getEventLogger())
        }
        return scheduleConfigProvider!!
    }

    /**
     * Uses the application context's POWER_SERVICE. The hard `as` cast throws if the platform
     * returns null or another type, so callers never see a null PowerManager from here.
     */
    fun getPowerManagerHolder(): PowerManager {
        if (powerManager == null) {
            powerManager = getApplication().applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        }
        return powerManager!!
    }

    /**
     * The telephony manager passed in may be null (see getTelephonyManager). The subscription id
     * is read once, at construction, from getSubscriptionId, so it is -1 when the device SDK is
     * below isAtLeastN.
     */
    fun getTelephonyManagerProvider(): TelephonyManagerProvider {
        if (telephonyManagerProvider == null) {
            telephonyManagerProvider = TelephonyManagerProvider(
                getTelephonyManager(), getSubscriptionInfoProvider(), getPermissionChecker(), getTimeProvider(), getSubscriptionId()
            )
        }
        return telephonyManagerProvider!!
    }

    /**
     * Reads the application field with `!!`, so it throws before setApplication. The `as` cast
     * also throws if CONNECTIVITY_SERVICE yields null.
     */
    fun getConnectivityManager(): ConnectivityManager {
        if (connectivityManager == null) {
            connectivityManager = application!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        return connectivityManager!!
    }

    fun getJobFactory(): JobFactory {
        if (jobFactory == null) {
            jobFactory = JobFactory(this)
        }
        return jobFactory!!
    }

    fun getAppInfoProvider(): AppInfoProvider {
        if (appInfoProvider == null) {
            appInfoProvider = AppInfoProvider(getApplication())
        }
        return appInfoProvider!!
    }

    /**
     * Creates one CellSignalMonitor for each entry of the telephony-manager map and stores the
     * list. An empty map yields an empty list, and that empty list is cached too. All monitors
     * share the cached logger, permission checker, main-thread poster, telephony state, executor
     * and config provider. Each monitor gets its own PhoneStateCallbackFactory, because that
     * object is built inline rather than taken from a field.
     */
    @Synchronized
    fun getCellSignalMonitors(): List<CellSignalMonitor> {
        if (cellSignalMonitors == null) {
            val list = ArrayList<CellSignalMonitor>()
            for (entry in getTelephonyManagerProvider().getTelephonyManagers().entries) {
                val telephonyManager = entry.value
                if (signalStrengthListenerFactory == null) signalStrengthListenerFactory = SignalStrengthListenerFactory()
                val listenerFactory = signalStrengthListenerFactory!!
                val logger = getEventLogger()
                val sdk = getDeviceSdk()
                val permissionChecker = getPermissionChecker()
                val mainThreadPoster = getMainThreadPoster()
                val callbackFactory = PhoneStateCallbackFactory()
                val callbackChecker = getTelephonyCallbackChecker()
                val telephonyState = getTelephonyStateRepository()
                val executor = getExecutor()
                val configProvider = getSdkConfigProvider()
                list.add(
                    CellSignalMonitor(
                        logger, listenerFactory, telephonyManager, sdk, permissionChecker, mainThreadPoster,
                        callbackFactory, callbackChecker, telephonyState, executor, configProvider
                    )
                )
            }
            cellSignalMonitors = list
        }
        return cellSignalMonitors!!
    }

    fun getNetworkChangeMonitor(): NetworkChangeMonitor {
        if (networkChangeMonitor == null) {
            // The second constructor argument is passed as null, so the monitor starts with only
            // the network type detector supplied from here.
            networkChangeMonitor = NetworkChangeMonitor(getNetworkTypeDetector(), null)
        }
        return networkChangeMonitor!!
    }

    /**
     * Builds the result repository in layers. Seventeen type-specific mappers, some of them
     * wrapping their own item, hop or times mappers, go into a ResultMapperRegistry together with
     * the crash reporter. The registry is wrapped by ResultMapper with the event logger. That
     * mapper is then combined with the key-value store, the ResultTable and the logger. Each layer
     * is created only when its field is null, so mappers already cached by other paths are reused.
     */
    fun getResultRepository(): ResultRepository {
        if (resultRepositoryImpl == null) {
            val store = getKeyValueStore()
            if (resultMapper == null) {
                val logger = getEventLogger()
                if (resultMapperRegistry == null) {
                    if (coreResultMapper == null) coreResultMapper = CoreResultMapper()
                    val core = coreResultMapper!!
                    if (downloadSpeedResultMapper == null) downloadSpeedResultMapper = DownloadSpeedResultMapper()
                    val downloadSpeed = downloadSpeedResultMapper!!
                    if (uploadSpeedResultMapper == null) uploadSpeedResultMapper = UploadSpeedResultMapper()
                    val uploadSpeed = uploadSpeedResultMapper!!
                    if (latencyResultMapper == null) {
                        if (latencyTimesMapper == null) latencyTimesMapper = LatencyTimesMapper()
                        val timesMapper = latencyTimesMapper!!
                        latencyResultMapper = LatencyResultMapper(timesMapper)
                    }
                    val latency = latencyResultMapper!!
                    if (videoResultMapper == null) videoResultMapper = VideoResultMapper()
                    val video = videoResultMapper!!
                    if (udpResultMapper == null) udpResultMapper = UdpResultMapper()
                    val udp = udpResultMapper!!
                    if (tracerouteResultMapper == null) {
                        if (tracerouteHopMapper == null) tracerouteHopMapper = TracerouteHopMapper()
                        val hopMapper = tracerouteHopMapper!!
                        tracerouteResultMapper = TracerouteResultMapper(hopMapper)
                    }
                    val traceroute = tracerouteResultMapper!!
                    if (wifiScanResultMapper == null) wifiScanResultMapper = WifiScanResultMapper()
                    val wifiScan = wifiScanResultMapper!!
                    if (cellScanResultMapper == null) cellScanResultMapper = CellScanResultMapper()
                    val cellScan = cellScanResultMapper!!
                    if (throughputResultMapper == null) throughputResultMapper = ThroughputResultMapper()
                    val throughput = throughputResultMapper!!
                    if (reflectionResultMapper == null) reflectionResultMapper = ReflectionResultMapper()
                    val reflection = reflectionResultMapper!!
                    if (deviceInfoResultMapper == null) deviceInfoResultMapper = DeviceInfoResultMapper()
                    val deviceInfo = deviceInfoResultMapper!!
                    if (locationResultMapper == null) locationResultMapper = LocationResultMapper()
                    val location = locationResultMapper!!
                    if (screenStateResultMapper == null) screenStateResultMapper = ScreenStateResultMapper()
                    val screenState = screenStateResultMapper!!
                    if (batteryResultMapper == null) batteryResultMapper = BatteryResultMapper()
                    val battery = batteryResultMapper!!
                    if (cellInfoResultMapper == null) {
                        if (cellInfoItemMapper == null) cellInfoItemMapper = CellInfoItemMapper()
                        val itemMapper = cellInfoItemMapper!!
                        cellInfoResultMapper = CellInfoResultMapper(itemMapper)
                    }
                    val cellInfo = cellInfoResultMapper!!
                    if (wifiInfoResultMapper == null) {
                        if (wifiInfoItemMapper == null) wifiInfoItemMapper = WifiInfoItemMapper()
                        val itemMapper = wifiInfoItemMapper!!
                        wifiInfoResultMapper = WifiInfoResultMapper(itemMapper)
                    }
                    val wifiInfo = wifiInfoResultMapper!!
                    val crashReporter = getCrashReporter()
                    resultMapperRegistry = ResultMapperRegistry(
                        core, downloadSpeed, uploadSpeed, latency, video, udp, traceroute, wifiScan, cellScan,
                        throughput, reflection, deviceInfo, location, screenState, battery, cellInfo, wifiInfo,
                        crashReporter
                    )
                }
                val registry = resultMapperRegistry!!
                resultMapper = ResultMapper(logger, registry)
            }
            val mapper = resultMapper!!
            // Shares the ResultTable field with getDatabaseHelper. Whichever getter runs first
            // creates the table, and both the repository and the database helper then hold that
            // single instance.
            if (resultTable == null) resultTable = ResultTable()
            val table = resultTable!!
            val logger = getEventLogger()
            resultRepositoryImpl = ResultRepositoryImpl(store, mapper, table, logger)
        }
        return resultRepositoryImpl!!
    }

    fun getDataCollectionSettings(): DataCollectionSettings {
        if (dataCollectionSettingsImpl == null) {
            dataCollectionSettingsImpl = DataCollectionSettingsImpl(getSettingsRepository())
        }
        return dataCollectionSettingsImpl!!
    }

    /**
     * Chooses the implementation by the device SDK level: at sdkVersion 22 or above it builds
     * SubscriptionInfoProviderImpl, and below that it uses EmptySubscriptionInfoProvider. The
     * choice is made once and cached.
     */
    fun getSubscriptionInfoProvider(): SubscriptionInfoProvider {
        if (subscriptionInfoProvider == null) {
            val provider: SubscriptionInfoProvider
            if (getDeviceSdk().sdkVersion >= 22) {
                val sdk = getDeviceSdk()
                val permissionChecker = getPermissionChecker()
                val systemService = application!!.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)
                // The safe cast leaves subscriptionManager null when the service is missing or of
                // another type. The provider is still built, with that null manager.
                val subscriptionManager = systemService as? SubscriptionManager
                // Before isAtLeastN, the default data, SMS and voice subscription ids are all -1,
                // and so is the default id from getSubscriptionId. For example, a device at
                // sdkVersion 22 that is not isAtLeastN passes -1, -1, -1, -1 and a null
                // active-data id.
                val dataSubscriptionId = if (getDeviceSdk().isAtLeastN()) SubscriptionManager.getDefaultDataSubscriptionId() else -1
                val smsSubscriptionId = if (getDeviceSdk().isAtLeastN()) SubscriptionManager.getDefaultSmsSubscriptionId() else -1
                val defaultSubscriptionId = getSubscriptionId()
                val voiceSubscriptionId = if (getDeviceSdk().isAtLeastN()) SubscriptionManager.getDefaultVoiceSubscriptionId() else -1
                // The active data subscription id is only read when the device SDK reports
                // isAtLeastR. Otherwise it is null rather than -1, which keeps it distinct from
                // the other ids' fallback.
                val activeDataSubscriptionId: Int? =
                    if (getDeviceSdk().isAtLeastR()) SubscriptionManager.getActiveDataSubscriptionId() else null
                provider = SubscriptionInfoProviderImpl(
                    sdk, permissionChecker, subscriptionManager, defaultSubscriptionId, dataSubscriptionId,
                    smsSubscriptionId, voiceSubscriptionId, activeDataSubscriptionId
                )
            } else {
                provider = EmptySubscriptionInfoProvider()
            }
            subscriptionInfoProvider = provider
        }
        return subscriptionInfoProvider!!
    }

    /**
     * Implemented by subclasses. It is called again at each construction site that needs a
     * reporter, so whether all those objects share one reporter depends on whether the subclass
     * returns the same instance each time.
     */
    abstract fun getCrashReporter(): CrashReporter

    /**
     * Annotated for API 26. In this class it is reached only from the isAtLeastO branch of
     * getSdkTaskManager, which builds JobServiceScheduler. The `as` cast throws if the service is
     * absent.
     */
    @TargetApi(26)
    fun getJobScheduler(): JobScheduler {
        if (jobScheduler == null) {
            jobScheduler = application!!.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        }
        return jobScheduler!!
    }

    /**
     * The ProcessImportanceMapper field is shared with getAppProcessStateProvider, so both
     * providers hold the same mapper instance.
     */
    fun getProcessInfoProvider(): ProcessInfoProvider {
        if (processInfoProvider == null) {
            val sdk = getDeviceSdk()
            val activityManager = getActivityManager()
            if (processImportanceMapper == null) processImportanceMapper = ProcessImportanceMapper()
            val importanceMapper = processImportanceMapper!!
            processInfoProvider = ProcessInfoProvider(activityManager, sdk, importanceMapper)
        }
        return processInfoProvider!!
    }

    fun getDeviceProperties(): DeviceProperties {
        if (deviceProperties == null) {
            deviceProperties = DeviceProperties(getDeviceSdk())
        }
        return deviceProperties!!
    }

    /**
     * Both the response reader and the requester receive the cached HttpClientProvider. Calling
     * getHttpClientProvider twice returns the same object, so the requester and its reader share
     * one client provider.
     */
    fun getHttpRequester(): HttpRequester {
        if (httpRequester == null) {
            val clientProvider = getHttpClientProvider()
            if (httpResponseReader == null) {
                httpResponseReader = HttpResponseReader(getHttpClientProvider())
            }
            val responseReader = httpResponseReader!!
            httpRequester = HttpRequester(clientProvider, responseReader)
        }
        return httpRequester!!
    }

    fun getScheduledJobDataMapper(): Mapper<ScheduledJobData, Bundle> {
        if (scheduledJobDataBundleMapper == null) {
            scheduledJobDataBundleMapper = ScheduledJobDataBundleMapper()
        }
        return scheduledJobDataBundleMapper!!
    }

    /**
     * Builds the registrar with the application, an intent-filter factory, a registration tracker,
     * an exception handler and a fixed list of two receiver configs. The registrar is cached, so
     * this receiver list is fixed for the container's lifetime.
     */
    fun getReceiverRegistrar(): ReceiverRegistrar {
        if (receiverRegistrar == null) {
            val app = getApplication()
            if (broadcastIntentFilterFactory == null) broadcastIntentFilterFactory = BroadcastIntentFilterFactory()
            val filterFactory = broadcastIntentFilterFactory!!
            if (receiverRegistrationTracker == null) receiverRegistrationTracker = ReceiverRegistrationTracker()
            val registrationTracker = receiverRegistrationTracker!!
            if (receiverExceptionHandler == null) receiverExceptionHandler = ReceiverExceptionHandler()
            val exceptionHandler = receiverExceptionHandler!!
            // DozeModeReceiver is paired with 23 and AlarmPipelineReceiver with -1, exactly as
            // passed to ReceiverRegistrar.ReceiverConfig. New receivers need an entry here.
            val receivers = listOf(
                ReceiverRegistrar.ReceiverConfig(DozeModeReceiver(), 23),
                ReceiverRegistrar.ReceiverConfig(AlarmPipelineReceiver(), -1)
            )
            receiverRegistrar = ReceiverRegistrar(app, filterFactory, registrationTracker, exceptionHandler, receivers)
        }
        return receiverRegistrar!!
    }

    fun getJobRunningState(): JobRunningState {
        if (jobRunningState == null) {
            jobRunningState = JobRunningState()
        }
        return jobRunningState!!
    }

    /**
     * Named "currently_running_tasks". It is a separate TaskTable from getScheduledTasksTable's
     * "scheduled_tasks", and both appear in the table list given to DatabaseHelper.
     */
    fun getRunningTasksTable(): DatabaseTable<TaskEntity> {
        if (runningTasksTable == null) {
            runningTasksTable = TaskTable("currently_running_tasks")
        }
        return runningTasksTable!!
    }

    /**
     * Combines the key-value store with the config table, which is the same ConfigTable object the
     * database helper and the config-table migrator receive. Locked on this, so concurrent first
     * calls store only one repository through this method.
     */
    @Synchronized
    fun getSettingsRepository(): SettingsRepository {
        if (settingsRepositoryImpl == null) {
            settingsRepositoryImpl = SettingsRepositoryImpl(getKeyValueStore(), getConfigTable())
        }
        return settingsRepositoryImpl!!
    }

    /**
     * Each of the time, interval and startup triggers gets the event logger, and the three are
     * created only when their own fields are null. The evaluator takes them in that fixed
     * constructor order.
     */
    fun getTriggerEvaluator(): TriggerEvaluator {
        if (triggerEvaluator == null) {
            if (timeTrigger == null) timeTrigger = TimeTrigger(getEventLogger())
            val time = timeTrigger!!
            if (intervalTrigger == null) intervalTrigger = IntervalTrigger(getEventLogger())
            val interval = intervalTrigger!!
            if (startupTrigger == null) startupTrigger = StartupTrigger(getEventLogger())
            val startup = startupTrigger!!
            triggerEvaluator = TriggerEvaluator(time, interval, startup)
        }
        return triggerEvaluator!!
    }

    fun getTaskFactory(): TaskFactory {
        if (taskFactory == null) {
            taskFactory = TaskFactory(this)
        }
        return taskFactory!!
    }

    /**
     * The TriggerTypeMapper field is shared with getConfigJsonMapper. Whichever runs first creates
     * it, and both consumers then use the same mapper.
     */
    fun getResultProcessor(): ResultProcessor {
        if (resultProcessor == null) {
            val statsRepository = getTaskStatsRepository()
            val logger = getEventLogger()
            val configProvider = getSdkConfigProvider()
            if (triggerTypeMapper == null) triggerTypeMapper = TriggerTypeMapper()
            val typeMapper = triggerTypeMapper!!
            resultProcessor = ResultProcessor(statsRepository, logger, configProvider, typeMapper)
        }
        return resultProcessor!!
    }

    fun getConfigTable(): DatabaseTable<ConfigEntity> {
        if (configTable == null) {
            configTable = ConfigTable()
        }
        return configTable!!
    }

    fun getScheduledTasksTable(): DatabaseTable<TaskEntity> {
        if (scheduledTasksTable == null) {
            scheduledTasksTable = TaskTable("scheduled_tasks")
        }
        return scheduledTasksTable!!
    }

    /**
     * Uses the application context's WIFI_SERVICE. The `as` cast throws if the service is
     * unavailable, so callers never get null from here.
     */
    fun getWifiManager(): WifiManager {
        if (wifiManager == null) {
            wifiManager = getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        return wifiManager!!
    }

    /**
     * The source is chosen once, by whether the device SDK reports isAtLeastN.
     * NetworkStatsTrafficSource is used on newer devices, and LegacyTrafficStatsSource wrapping a
     * TrafficStatsWrapper on older ones. The result is then cached, so the check is not repeated.
     */
    fun getTrafficStatsSource(): TrafficStatsSource {
        if (trafficStatsSource == null) {
            val source: TrafficStatsSource
            if (getDeviceSdk().isAtLeastN()) {
                source = NetworkStatsTrafficSource()
            } else {
                if (trafficStatsWrapper == null) trafficStatsWrapper = TrafficStatsWrapper()
                val wrapper = trafficStatsWrapper!!
                source = LegacyTrafficStatsSource(wrapper)
            }
            trafficStatsSource = source
        }
        return trafficStatsSource!!
    }

    /**
     * Gathers the fused location client and the settings client by reflection, then the standby
     * info, the permission checker, the config provider, the listener registry, a request factory,
     * the executor and the Play Services helper. All of these go into one LocationProviderImpl.
     * Either client may be null when its reflective call failed.
     */
    fun getLocationProvider(): LocationProvider {
        if (locationProviderImpl == null) {
            var settingsClientResult: Any? = null
            if (fusedLocationClient == null) {
                // The result is discarded; the call only makes sure the helper is created and
                // cached before the lookup.
                getPlayServicesHelper()
                val app = getApplication()
                var client: Any?
                // Play Services is reached by reflection so the SDK still runs without it
                try {
                    // Touching LocationServices.API runs before the reflective lookup. An
                    // Exception from either step, or from the `as Any` cast of a null result,
                    // sends control to the catch block and leaves the client null.
                    LocationServices.API
                    client = LocationServices::class.java
                        .getMethod("getFusedLocationProviderClient", Context::class.java)
                        .invoke(null, app) as Any
                } catch (e: Exception) {
                    client = null
                }
                // A failed lookup leaves fusedLocationClient untouched, so it stays null and the
                // provider is built with a null client.
                if (client != null) {
                    fusedLocationClient = client
                }
            }
            val fusedClient = fusedLocationClient
            val standbyInfo = getAppStandbyInfoProvider()
            // The settings client follows the same reflective pattern. If getSettingsClient throws
            // or returns null, settingsClient stays null and LocationProviderImpl receives null
            // for it.
            if (settingsClient == null) {
                getPlayServicesHelper()
                val app = getApplication()
                try {
                    LocationServices.API
                    settingsClientResult = LocationServices::class.java
                        .getMethod("getSettingsClient", Context::class.java)
                        .invoke(null, app) as Any
                } catch (e: Exception) {
                    // No settings client without Play Services
                }
                if (settingsClientResult != null) {
                    settingsClient = settingsClientResult
                }
            }
            val locationSettingsClient = settingsClient
            val permissionChecker = getPermissionChecker()
            val configProvider = getSdkConfigProvider()
            // Goes through getLocationListenerRegistry. When that registry is not yet cached, the
            // call builds it and, inside it, calls getLocationProvider again before this call
            // continues.
            val listenerRegistry = getLocationListenerRegistry()
            if (locationRequestFactory == null) {
                val sdk = getDeviceSdk()
                val logger = getEventLogger()
                locationRequestFactory = LocationRequestFactory(sdk, logger)
            }
            val requestFactory = locationRequestFactory!!
            val executor = getExecutor()
            val helper = getPlayServicesHelper()
            locationProviderImpl = LocationProviderImpl(
                fusedClient, standbyInfo, locationSettingsClient, permissionChecker, configProvider,
                listenerRegistry, requestFactory, executor, helper
            )
        }
        return locationProviderImpl!!
    }

    /**
     * Combines the device SDK with the cached PowerManager from getPowerManagerHolder. Reaching it
     * therefore also requires setApplication to have run.
     */
    fun getDozeModeChecker(): DozeModeChecker {
        if (dozeModeChecker == null) {
            dozeModeChecker = DozeModeChecker(getDeviceSdk(), getPowerManagerHolder())
        }
        return dozeModeChecker!!
    }

    /**
     * The telephony manager argument comes from getTelephonyManager and can be null. The Wi-Fi
     * manager and scan permission checker come from their own cached getters, and TimeProvider
     * from its singleton.
     */
    fun getWifiInfoProvider(): WifiInfoProvider {
        if (wifiInfoProviderImpl == null) {
            wifiInfoProviderImpl = WifiInfoProviderImpl(
                getWifiManager(), getWifiScanPermissionChecker(), getTimeProvider(), getTelephonyManager()
            )
        }
        return wifiInfoProviderImpl!!
    }

    /**
     * The whole method holds this instance's monitor. The inner synchronized block re-enters the
     * same lock, so it only scopes the config creation and cannot deadlock.
     */
    fun getKeyValueStore(): KeyValueStore {
        synchronized(this) {
            if (keyValueStore == null) {
                val config = synchronized(this) {
                    if (keyValueStoreConfig == null) {
                        // The config receives this container and the debuggable flag. Its
                        // useContentProvider flag then decides which store implementation is
                        // created.
                        keyValueStoreConfig = KeyValueStoreConfig(this, debuggable)
                    }
                    keyValueStoreConfig!!
                }
                // With useContentProvider, the store goes through the application's
                // ContentResolver, with URIs from ContentProviderUriFactory, the device SDK and
                // the crash reporter. Otherwise it is SharedPreferencesKeyValueStore built from
                // the config's components. Both are taken from the components the config holds.
                keyValueStore = if (config.useContentProvider) {
                    ContentProviderKeyValueStore(
                        config.sdkComponents.getApplication().contentResolver,
                        config.sdkComponents.getContentProviderUriFactory(),
                        config.sdkComponents.getDeviceSdk(),
                        config.sdkComponents.getCrashReporter()
                    )
                } else {
                    SharedPreferencesKeyValueStore(config.sdkComponents)
                }
            }
            return keyValueStore!!
        }
    }

    /**
     * Pulls in ten dependencies. These include the location provider, the listener registry and
     * getThreadHandler, whose first call binds a Handler to the calling thread's Looper. So the
     * first caller of this method also decides that handler's thread when no one has called
     * getThreadHandler earlier.
     */
    fun getLocationRepository(): LocationRepository {
        if (locationRepositoryImpl == null) {
            locationRepositoryImpl = LocationRepositoryImpl(
                getExecutor(), getLocationProvider(), getLocationListenerRegistry(), getPermissionChecker(),
                getSettingsRepository(), getJobCategoryNameMapper(), getThreadHandler(), getAppStateChecker(),
                getCrashReporter(), getDataCollectionSettings()
            )
        }
        return locationRepositoryImpl!!
    }

    /**
     * Locked on this. Its first call reaches the settings repository, the schedule config
     * provider, the result uploader, the data API client and the config provider, several of which
     * lock the same reentrant monitor.
     */
    @Synchronized
    fun getBackgroundSyncManager(): BackgroundSyncManager {
        if (backgroundSyncManager == null) {
            backgroundSyncManager = BackgroundSyncManager(
                getApplication(), getScheduleConfigProvider(), getDataCollectionSettings(), getSettingsRepository(),
                getResultUploader(), getDataApiClient(), getSdkConfigProvider(), getAppStateChecker(),
                getJobCategoryNameMapper()
            )
        }
        return backgroundSyncManager!!
    }

    /**
     * The registry starts with no provider. The provider is built afterwards and assigned to its
     * locationProvider property.
     */
    @Synchronized
    fun getLocationListenerRegistry(): LocationListenerRegistry {
        if (locationListenerRegistryImpl == null) {
            // Stored before the provider is built, because building it asks for this registry again
            val registry = LocationListenerRegistryImpl()
            locationListenerRegistryImpl = registry
            registry.locationProvider = getLocationProvider()
        }
        return locationListenerRegistryImpl!!
    }

    /**
     * Locked on this for the whole build. The nested synchronized(this) blocks below re-enter the
     * same monitor. Every table object comes from the same fields the repositories use, so the
     * helper and those repositories operate on shared table instances.
     */
    fun getDatabaseHelper(): DatabaseHelper {
        synchronized(this) {
            if (databaseHelper == null) {
                val app = application!!
                // The database version is the versionCode of the last constant declared in
                // DatabaseVersion, so the order of that enum matters. For example, if the last
                // constant's versionCode were 5 and a constant with 6 were appended,
                // DatabaseHelper would be built with 6.
                val databaseVersion = DatabaseVersion.values().last().versionCode
                val scheduledTasks = getScheduledTasksTable()
                val runningTasks = getRunningTasksTable()
                if (triggerTable == null) triggerTable = TriggerTable()
                val triggers = triggerTable!!
                if (resultTable == null) resultTable = ResultTable()
                val results = resultTable!!
                if (eventTable == null) eventTable = EventTable()
                val events = eventTable!!
                val config = getConfigTable()
                if (taskStatsTable == null) taskStatsTable = TaskStatsTable()
                val taskStats = taskStatsTable!!
                // The helper receives the tables in this order: scheduled tasks, running tasks,
                // triggers, results, events, config and task stats. The triggers and events tables
                // are created only on this path.
                val tables = listOf(scheduledTasks, runningTasks, triggers, results, events, config, taskStats)
                val tableCreator = synchronized(this) {
                    if (databaseTableCreator == null) {
                        databaseTableCreator = DatabaseTableCreator(this)
                    }
                    databaseTableCreator!!
                }
                val upgrader = synchronized(this) {
                    if (databaseUpgrader == null) {
                        // The migrator wraps the same ConfigTable returned by getConfigTable.
                        // DatabaseUpgrader receives that migrator as its only argument.
                        val migrator = synchronized(this) {
                            if (configTableMigrator == null) {
                                val table = getConfigTable()
                                configTableMigrator = ConfigTableMigrator(table)
                            }
                            configTableMigrator!!
                        }
                        databaseUpgrader = DatabaseUpgrader(migrator)
                    }
                    databaseUpgrader!!
                }
                databaseHelper = DatabaseHelper(app, databaseVersion, tables, tableCreator, upgrader)
            }
            return databaseHelper!!
        }
    }

    /**
     * Uses the application context's ACTIVITY_SERVICE. The cached manager feeds the process info
     * provider, the app process checker and the app standby info provider.
     */
    fun getActivityManager(): ActivityManager {
        if (activityManager == null) {
            activityManager = getApplication().applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }
        return activityManager!!
    }

    fun getAppProcessChecker(): AppProcessChecker {
        if (appProcessChecker == null) {
            appProcessChecker = AppProcessChecker(getApplication(), getActivityManager())
        }
        return appProcessChecker!!
    }

    /**
     * Only the first non-null application is kept; later calls are ignored. Since every
     * system-service getter and getApplication depend on this field, it must run before any of
     * them.
     */
    fun setApplication(app: Application) {
        if (application == null) {
            application = app
        }
    }

    fun getEventLogger(): EventLogger {
        if (eventLogger == null) {
            eventLogger = EventLogger()
        }
        return eventLogger!!
    }

    /**
     * The ThreadHandler is stored in the field before its handler is assigned. After that, the
     * Handler is attached to the Looper of whatever thread made this first call.
     */
    fun getThreadHandler(): ThreadHandler {
        if (threadHandler == null) {
            val handlerHolder = ThreadHandler(getEventLogger(), getSdkConfigProvider(), getHandlerFactory())
            threadHandler = handlerHolder
            // Handler() with no arguments needs a Looper on the current thread. So one is prepared
            // for this thread when it has none, and that ties the handler to this thread rather
            // than to the main thread.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            handlerHolder.handler = Handler()
        }
        return threadHandler!!
    }

    fun getContentProviderUriFactory(): ContentProviderUriFactory {
        if (contentProviderUriFactory == null) {
            contentProviderUriFactory = ContentProviderUriFactory(getApplication())
        }
        return contentProviderUriFactory!!
    }

    /**
     * Reads the application field with `!!`. The cached AlarmManager is shared by
     * AlarmPipelineScheduler and, below isAtLeastO, by AlarmJobScheduler in getSdkTaskManager.
     */
    fun getAlarmManagerHolder(): AlarmManager {
        if (alarmManager == null) {
            alarmManager = application!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        return alarmManager!!
    }

    /**
     * Not cached: the default subscription id is read fresh on each call, and it is -1 whenever
     * the device SDK is below isAtLeastN.
     */
    @TargetApi(24)
    fun getSubscriptionId(): Int {
        return if (getDeviceSdk().isAtLeastN()) SubscriptionManager.getDefaultSubscriptionId() else -1
    }

    /**
     * The discarded getHandlerFactory call only makes sure that factory is cached. The poster's
     * Handler is bound to the main Looper, so whatever is posted through it runs on the main
     * thread.
     */
    fun getMainThreadPoster(): MainThreadPoster {
        if (mainThreadPosterImpl == null) {
            getHandlerFactory()
            val mainLooper = Looper.getMainLooper()
            val handler = Handler(mainLooper)
            mainThreadPosterImpl = MainThreadPosterImpl(handler)
        }
        return mainThreadPosterImpl!!
    }

    /**
     * getHttpRequester is called twice, once for the client and once for the upload requester, but
     * both calls return the one cached requester. The crash reporter is set after construction on
     * both the upload requester and the client, rather than passed to their constructors.
     */
    fun getDataApiClient(): DataApiClient {
        if (dataApiClient == null) {
            val requester = getHttpRequester()
            if (uploadRequester == null) {
                val clientProvider = getHttpClientProvider()
                val httpRequester = getHttpRequester()
                val created = UploadRequester(clientProvider, httpRequester)
                uploadRequester = created
                created.crashReporter = getCrashReporter()
            }
            val upload = uploadRequester!!
            // The client is stored in the field before its crashReporter property is set on the
            // next line.
            val client = DataApiClient(requester, upload, "https://data-api")
            dataApiClient = client
            client.crashReporter = getCrashReporter()
        }
        return dataApiClient!!
    }

    /**
     * Throws a NullPointerException until setApplication has stored an application.
     */
    fun getApplication(): Application {
        return application!!
    }

    fun getNetworkTestFactory(): NetworkTestFactory {
        if (networkTestFactory == null) {
            if (socketFactoryProvider == null) socketFactoryProvider = SocketFactoryProvider()
            val socketProvider = socketFactoryProvider!!
            networkTestFactory = NetworkTestFactory(socketProvider)
        }
        return networkTestFactory!!
    }

    /**
     * Creates every section mapper the ConfigJsonMapper needs, each given a crash reporter, and
     * nests the mappers that need children: limits inside data usage, accuracy inside location
     * settings inside location, and schedule, rules and triggers inside task. The
     * triggerTypeMapper is the same cached instance getResultProcessor uses.
     */
    fun getConfigJsonMapper(): ConfigJsonMapper {
        if (configJsonMapper == null) {
            if (backgroundConfigMapper == null) backgroundConfigMapper = BackgroundConfigMapper(getCrashReporter())
            val background = backgroundConfigMapper!!
            if (cellConfigMapper == null) cellConfigMapper = CellConfigMapper(getCrashReporter())
            val cell = cellConfigMapper!!
            if (dataUsageConfigMapper == null) {
                if (dataUsageLimitsMapper == null) dataUsageLimitsMapper = DataUsageLimitsMapper(getCrashReporter())
                val limits = dataUsageLimitsMapper!!
                dataUsageConfigMapper = DataUsageConfigMapper(limits, getCrashReporter())
            }
            val dataUsage = dataUsageConfigMapper!!
            if (locationConfigMapper == null) {
                if (locationSettingsMapper == null) {
                    if (locationAccuracyMapper == null) locationAccuracyMapper = LocationAccuracyMapper(getCrashReporter())
                    val accuracy = locationAccuracyMapper!!
                    locationSettingsMapper = LocationSettingsMapper(accuracy, getCrashReporter())
                }
                val settings = locationSettingsMapper!!
                locationConfigMapper = LocationConfigMapper(settings, getCrashReporter())
            }
            val location = locationConfigMapper!!
            if (taskConfigMapper == null) {
                if (taskScheduleMapper == null) taskScheduleMapper = TaskScheduleMapper(getCrashReporter())
                val schedule = taskScheduleMapper!!
                if (taskScheduleRulesMapper == null) taskScheduleRulesMapper = TaskScheduleRulesMapper(getCrashReporter())
                val rules = taskScheduleRulesMapper!!
                if (taskTriggersMapper == null) taskTriggersMapper = TaskTriggersMapper(getCrashReporter())
                val triggers = taskTriggersMapper!!
                taskConfigMapper = TaskConfigMapper(schedule, rules, triggers, getCrashReporter())
            }
            val task = taskConfigMapper!!
            if (throughputConfigMapper == null) throughputConfigMapper = ThroughputConfigMapper(getCrashReporter())
            val throughput = throughputConfigMapper!!
            if (udpConfigMapper == null) udpConfigMapper = UdpConfigMapper(getCrashReporter())
            val udp = udpConfigMapper!!
            if (speedTestConfigMapper == null) speedTestConfigMapper = SpeedTestConfigMapper(getCrashReporter())
            val speedTest = speedTestConfigMapper!!
            if (videoConfigMapper == null) {
                val videoCrashReporter = getCrashReporter()
                if (videoPlatformMapper == null) videoPlatformMapper = VideoPlatformMapper(getCrashReporter())
                val platform = videoPlatformMapper!!
                if (videoResourceMapper == null) videoResourceMapper = VideoResourceMapper(getCrashReporter())
                val resource = videoResourceMapper!!
                // Unlike its siblings, VideoConfigMapper takes the crash reporter as its first
                // argument, followed by the platform and resource mappers.
                videoConfigMapper = VideoConfigMapper(videoCrashReporter, platform, resource)
            }
            val video = videoConfigMapper!!
            if (wifiConfigMapper == null) wifiConfigMapper = WifiConfigMapper(getCrashReporter())
            val wifi = wifiConfigMapper!!
            val crashReporter = getCrashReporter()
            if (latencyConfigMapper == null) latencyConfigMapper = LatencyConfigMapper(getCrashReporter())
            val latency = latencyConfigMapper!!
            if (triggerTypeMapper == null) triggerTypeMapper = TriggerTypeMapper()
            val triggerType = triggerTypeMapper!!
            if (tracerouteConfigMapper == null) tracerouteConfigMapper = TracerouteConfigMapper(getCrashReporter())
            val traceroute = tracerouteConfigMapper!!
            if (endpointConfigMapper == null) endpointConfigMapper = EndpointConfigMapper(getCrashReporter())
            val endpoint = endpointConfigMapper!!
            // The argument order differs from the creation order above: traceroute comes before
            // video and wifi, and endpoint comes before the crash reporter at the end. A new
            // section mapper has to go into the constructor's matching position.
            configJsonMapper = ConfigJsonMapper(
                background, cell, dataUsage, location, task, throughput, udp, speedTest, traceroute, video, wifi,
                latency, triggerType, endpoint, crashReporter
            )
        }
        return configJsonMapper!!
    }

    /**
     * The uploader combines the settings repository with the data API client, so its first call
     * also builds the HTTP requester and upload requester chain.
     */
    fun getResultUploader(): ResultUploader {
        if (resultUploader == null) {
            resultUploader = ResultUploader(getSettingsRepository(), getDataApiClient())
        }
        return resultUploader!!
    }

    fun getLifecycleListener(): ApplicationLifecycleListener {
        if (applicationLifecycleListener == null) {
            applicationLifecycleListener = ApplicationLifecycleListener(getApplication())
        }
        return applicationLifecycleListener!!
    }

    fun getNetworkTestRunner(): NetworkTestRunner {
        if (networkTestRunner == null) {
            networkTestRunner = NetworkTestRunner(getNetworkTestFactory(), getServerSelector())
        }
        return networkTestRunner!!
    }

    /**
     * NewApi is suppressed because ConnectivityNetworkCallbackMonitor is only constructed when the
     * device SDK reports isAtLeastN. Older devices get NoOpNetworkCallbackMonitor. The choice is
     * cached after the first call.
     */
    @SuppressLint("NewApi")
    fun getNetworkCallbackMonitor(): NetworkCallbackMonitor {
        if (networkCallbackMonitor == null) {
            networkCallbackMonitor = if (getDeviceSdk().isAtLeastN()) {
                ConnectivityNetworkCallbackMonitor(getConnectivityManager(), getPermissionChecker())
            } else {
                NoOpNetworkCallbackMonitor()
            }
        }
        return networkCallbackMonitor!!
    }

    fun getExecutionTracker(): ExecutionTracker {
        if (executionTrackerImpl == null) {
            executionTrackerImpl = ExecutionTrackerImpl(getEventLogger())
        }
        return executionTrackerImpl!!
    }

    fun getAudioManager(): AudioManager {
        if (audioManager == null) {
            audioManager = getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        return audioManager!!
    }

    /**
     * Not cached here; each call asks TimeProvider.getInstance().
     */
    fun getTimeProvider(): TimeProvider {
        return TimeProvider.getInstance()
    }

    /**
     * On isAtLeastO it builds NetworkCapabilitiesInfoProvider from the connectivity manager, the
     * Wi-Fi scan permission checker, the time provider and a NetworkCapabilities object. Older
     * devices get LegacyActiveNetworkInfoProvider. The chosen provider is cached.
     */
    fun getActiveNetworkInfoProvider(): ActiveNetworkInfoProvider {
        if (activeNetworkInfoProvider == null) {
            val provider: ActiveNetworkInfoProvider
            if (getDeviceSdk().isAtLeastO()) {
                val connectivity = getConnectivityManager()
                val scanPermissionChecker = getWifiScanPermissionChecker()
                val timeProvider = getTimeProvider()
                // An empty NetworkCapabilities is created once and kept in its field, so a later
                // rebuild of this provider reuses that same object.
                if (networkCapabilities == null && getDeviceSdk().isAtLeastO()) {
                    networkCapabilities = NetworkCapabilities()
                }
                val capabilities = networkCapabilities
                provider = NetworkCapabilitiesInfoProvider(connectivity, scanPermissionChecker, timeProvider, capabilities)
            } else {
                provider = LegacyActiveNetworkInfoProvider()
            }
            activeNetworkInfoProvider = provider
        }
        return activeNetworkInfoProvider!!
    }

    /**
     * Shares the CellInfoAgeCalculator and the display info provider with getCellInfoUpdater. The
     * display provider may be null on devices below isAtLeastR.
     */
    fun getCellInfoProvider(): CellInfoProvider {
        if (cellInfoProvider == null) {
            cellInfoProvider = CellInfoProvider(
                getCellInfoAgeCalculator(), getTimeProvider(), getDisplayInfoProvider(), getDeviceSdk(),
                getPermissionChecker(), getTelephonyCallbackChecker()
            )
        }
        return cellInfoProvider!!
    }

    /**
     * The first call also builds the whole task manager through getSdkTaskManager, the task
     * execution handler and the network state repository. It shares the ServiceStarter field with
     * getSdkTaskManager, so both hold one starter.
     */
    fun getConfigUpdateProcessor(): ConfigUpdateProcessor {
        if (configUpdateProcessorImpl == null) {
            val parser = getConfigResponseParser()
            val configProvider = getSdkConfigProvider()
            val taskManager = getSdkTaskManager()
            if (serviceStarter == null) serviceStarter = ServiceStarter(this)
            val starter = serviceStarter!!
            val logger = getEventLogger()
            val crashReporter = getCrashReporter()
            val executionHandler = getTaskExecutionHandler()
            val networkState = getNetworkStateRepository()
            configUpdateProcessorImpl = ConfigUpdateProcessorImpl(
                parser, configProvider, taskManager, starter, logger, crashReporter, executionHandler, networkState
            )
        }
        return configUpdateProcessorImpl!!
    }

    fun getBatteryOptimizationChecker(): BatteryOptimizationChecker {
        if (batteryOptimizationChecker == null) {
            batteryOptimizationChecker = BatteryOptimizationChecker(getDeviceSdk())
        }
        return batteryOptimizationChecker!!
    }

    fun getNetworkTypeDetector(): NetworkTypeDetector {
        if (networkTypeDetector == null) {
            networkTypeDetector = NetworkTypeDetector(getWifiScanPermissionChecker(), getConnectivityManager())
        }
        return networkTypeDetector!!
    }

    /**
     * Returns null when the device SDK is not isAtLeastR. In that case the field stays null, so
     * each call re-runs the check against the cached factory instead of returning a cached value.
     */
    fun getDisplayInfoProvider(): DisplayInfoProvider? {
        if (displayInfoProviderImpl == null) {
            if (displayInfoProviderFactory == null) {
                displayInfoProviderFactory = DisplayInfoProviderFactory(getDeviceSdk())
            }
            val factory = displayInfoProviderFactory!!
            // The check reads deviceSdk from the factory, which was built with getDeviceSdk(), and
            // DisplayInfoProviderImpl receives that same DeviceSdk.
            displayInfoProviderImpl = if (factory.deviceSdk.isAtLeastR()) DisplayInfoProviderImpl(factory.deviceSdk) else null
        }
        return displayInfoProviderImpl
    }

    fun getHttpClientProvider(): HttpClientProvider {
        if (httpClientProviderImpl == null) {
            httpClientProviderImpl = HttpClientProviderImpl()
        }
        return httpClientProviderImpl!!
    }

    fun getJobCategoryNameMapper(): Mapper<JobCategory, String> {
        if (jobCategoryNameMapper == null) {
            jobCategoryNameMapper = JobCategoryNameMapper()
        }
        return jobCategoryNameMapper!!
    }

    /**
     * The monitor wraps the shared task executor, so it observes the same pool that location,
     * cell-info callbacks and signal monitors submit work to.
     */
    fun getExecutorMonitor(): ExecutorMonitor {
        if (executorMonitor == null) {
            // The cast holds for the pool getExecutor creates, because
            // Executors.newCachedThreadPool returns a ThreadPoolExecutor. If another Executor type
            // were placed in taskExecutor beforehand, this cast would throw ClassCastException.
            val executor = getExecutor() as ThreadPoolExecutor
            executorMonitor = ExecutorMonitor(executor)
        }
        return executorMonitor!!
    }

    fun getResultFilter(): ResultFilter {
        if (resultFilterImpl == null) {
            resultFilterImpl = ResultFilterImpl()
        }
        return resultFilterImpl!!
    }

    fun getStorageInfoProvider(): StorageInfoProvider {
        if (storageInfoProvider == null) {
            storageInfoProvider = StorageInfoProvider(getApplication())
        }
        return storageInfoProvider!!
    }

    /**
     * One cached DeviceSdk serves every version check in this class, including the branches that
     * pick implementations by isAtLeastN, isAtLeastO and isAtLeastR.
     */
    fun getDeviceSdk(): DeviceSdk {
        if (deviceSdk == null) {
            deviceSdk = DeviceSdk()
        }
        return deviceSdk!!
    }

    fun getDevicePropertiesSerializer(): DevicePropertiesSerializer {
        if (devicePropertiesSerializerImpl == null) {
            devicePropertiesSerializerImpl = DevicePropertiesSerializerImpl(getDeviceProperties(), getCrashReporter())
        }
        return devicePropertiesSerializerImpl!!
    }

    fun getAppProcessStateProvider(): AppProcessStateProvider {
        if (appProcessStateProvider == null) {
            val sdk = getDeviceSdk()
            val permissionChecker = getPermissionChecker()
            if (processImportanceMapper == null) processImportanceMapper = ProcessImportanceMapper()
            val importanceMapper = processImportanceMapper!!
            appProcessStateProvider = AppProcessStateProvider(sdk, permissionChecker, importanceMapper)
        }
        return appProcessStateProvider!!
    }

    fun getRetryPolicyConfig(): RetryPolicyConfig {
        if (retryPolicyConfig == null) {
            retryPolicyConfig = RetryPolicyConfig()
        }
        return retryPolicyConfig!!
    }

    /**
     * Pulls in eleven cached collaborators, including the location repository and the network test
     * runner and factory. The runner and this coordinator therefore share one NetworkTestFactory.
     */
    fun getJobCoordinator(): JobCoordinator {
        if (jobCoordinator == null) {
            jobCoordinator = JobCoordinator(
                getDataCollectionSettings(), getResultUploader(), getSdkConfigProvider(), getDeviceSdk(),
                getBatteryOptimizationChecker(), getScheduleConfigProvider(), getTelephonyCallbackChecker(),
                getConnectionInfoProviderFactory(), getLocationRepository(), getNetworkTestRunner(),
                getNetworkTestFactory()
            )
        }
        return jobCoordinator!!
    }

    fun getCellInfoUpdater(): CellInfoUpdater {
        if (cellInfoUpdater == null) {
            cellInfoUpdater = CellInfoUpdater(getCellInfoAgeCalculator(), getSdkConfigProvider(), getDeviceSdk(), getDisplayInfoProvider())
        }
        return cellInfoUpdater!!
    }

    /**
     * Combines the power and activity managers, an optional UsageStatsManager, the app's package
     * name and the time provider.
     */
    fun getAppStandbyInfoProvider(): AppStandbyInfoProvider {
        if (appStandbyInfoProviderImpl == null) {
            val power = getPowerManagerHolder()
            val activity = getActivityManager()
            // UsageStatsManager is only fetched at sdkVersion 22 or above. Below that, usageStats
            // stays null and the provider is built with null. The `as` cast throws if the service
            // lookup returns null on a supported level.
            if (usageStatsManager == null && getDeviceSdk().sdkVersion >= 22) {
                usageStatsManager = getApplication().applicationContext
                    .getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            }
            val usageStats = usageStatsManager
            val packageName = getApplication().applicationContext.packageName
            val timeProvider = getTimeProvider()
            appStandbyInfoProviderImpl = AppStandbyInfoProviderImpl(power, activity, usageStats, packageName, timeProvider)
        }
        return appStandbyInfoProviderImpl!!
    }

    fun getMultiSimTelephonyProvider(): MultiSimTelephonyProvider {
        if (multiSimTelephonyProvider == null) {
            multiSimTelephonyProvider = MultiSimTelephonyProvider(getTelephonyManagerProvider(), getSdkConfigProvider())
        }
        return multiSimTelephonyProvider!!
    }

    fun getPendingResultCache(): PendingResultCache {
        if (pendingResultCache == null) {
            pendingResultCache = PendingResultCache()
        }
        return pendingResultCache!!
    }

    /**
     * Uses its own connection info provider created by the factory, alongside the cached network
     * state provider.
     */
    fun getConnectionStateTracker(): ConnectionStateTracker {
        if (connectionStateTracker == null) {
            connectionStateTracker = ConnectionStateTracker(getConnectionInfoProviderFactory().create(), getNetworkStateProvider())
        }
        return connectionStateTracker!!
    }

    /**
     * Gathers twelve dependencies, including the result repository with its full mapper registry,
     * the data usage collector and the location repository. The first call therefore triggers much
     * of the graph. TaskEventFilter is created only here.
     */
    fun getTaskExecutionHandler(): TaskExecutionHandler {
        if (taskExecutionHandler == null) {
            val logger = getEventLogger()
            val tasks = getTaskFactory()
            val jobs = getJobFactory()
            val results = getResultRepository()
            if (taskEventFilter == null) taskEventFilter = TaskEventFilter()
            val eventFilter = taskEventFilter!!
            val resultFilter = getResultFilter()
            val collectionSettings = getDataCollectionSettings()
            val standbyInfo = getAppStandbyInfoProvider()
            val dataUsage = getDataUsageCollector()
            val statsRepository = getTaskStatsRepository()
            val configProvider = getSdkConfigProvider()
            val locationRepository = getLocationRepository()
            taskExecutionHandler = TaskExecutionHandler(
                logger, tasks, jobs, results, eventFilter, resultFilter, collectionSettings, standbyInfo, dataUsage,
                statsRepository, configProvider, locationRepository
            )
        }
        return taskExecutionHandler!!
    }

    /**
     * Builds the CellInfoUpdateRequester first, which wraps a CellInfoCallbackExecutor around the
     * shared executor and a callback factory. That requester is then passed with the SDK, checkers
     * and logger into the repository.
     */
    fun getTelephonyStateRepository(): TelephonyStateRepository {
        if (telephonyStateRepository == null) {
            val sdk = getDeviceSdk()
            val callbackChecker = getTelephonyCallbackChecker()
            val permissionChecker = getPermissionChecker()
            if (cellInfoUpdateRequester == null) {
                // The cell info update config is read from the SDK config at the moment the
                // requester is first built, and that value is what the requester receives.
                val updateConfig = getSdkConfigProvider().getConfig().cellInfoUpdateConfig
                val requesterPermissionChecker = getPermissionChecker()
                if (cellInfoCallbackExecutor == null) {
                    val executor = getExecutor()
                    if (cellInfoCallbackFactory == null) cellInfoCallbackFactory = CellInfoCallbackFactory()
                    val callbackFactory = cellInfoCallbackFactory!!
                    cellInfoCallbackExecutor = CellInfoCallbackExecutor(executor, callbackFactory)
                }
                val callbackExecutor = cellInfoCallbackExecutor!!
                val requesterSdk = getDeviceSdk()
                cellInfoUpdateRequester = CellInfoUpdateRequester(updateConfig, requesterPermissionChecker, callbackExecutor, requesterSdk)
            }
            val updateRequester = cellInfoUpdateRequester!!
            val logger = getEventLogger()
            // The telephony state config is likewise taken from the config current at first
            // construction. The cached repository keeps the object passed here.
            val stateConfig = getSdkConfigProvider().getConfig().telephonyStateConfig
            telephonyStateRepository = TelephonyStateRepository(sdk, callbackChecker, permissionChecker, updateRequester, logger, stateConfig)
        }
        return telephonyStateRepository!!
    }

    /**
     * Assembles the runner from fourteen collaborators. Two of them are built here if missing:
     * TaskRunnerCallbacks, from the config provider, the job running state, the task factory, the
     * task repository and the logger, and ResultProcessorFactory, around the cached
     * ResultProcessor.
     */
    fun getTaskRunner(): TaskRunner {
        if (taskRunner == null) {
            val processChecker = getAppProcessChecker()
            val runningState = getJobRunningState()
            val taskRepository = getTaskRepository()
            val progressNotifier = getTaskProgressNotifier()
            val logger = getEventLogger()
            val results = getResultRepository()
            val collectionSettings = getDataCollectionSettings()
            val configProvider = getSdkConfigProvider()
            val triggers = getTriggerEvaluator()
            val serviceConnector = getTaskServiceConnector()
            val testFactory = getNetworkTestFactory()
            if (taskRunnerCallbacks == null) {
                val tasks = getTaskFactory()
                val callbacksConfigProvider = getSdkConfigProvider()
                val callbacksTaskRepository = getTaskRepository()
                val callbacksLogger = getEventLogger()
                val callbacksRunningState = getJobRunningState()
                // The callbacks get the same cached JobRunningState and TaskRepository as the
                // runner itself, so both observe one running-state object.
                taskRunnerCallbacks = TaskRunnerCallbacks(callbacksConfigProvider, callbacksRunningState, tasks, callbacksTaskRepository, callbacksLogger)
            }
            val callbacks = taskRunnerCallbacks!!
            if (resultProcessorFactory == null) {
                val processor = getResultProcessor()
                resultProcessorFactory = ResultProcessorFactory(processor)
            }
            val processorFactory = resultProcessorFactory!!
            val networkState = getNetworkStateProvider()
            taskRunner = TaskRunner(
                processChecker, runningState, taskRepository, progressNotifier, logger, results, collectionSettings,
                configProvider, triggers, serviceConnector, testFactory, callbacks, processorFactory, networkState
            )
        }
        return taskRunner!!
    }

    /**
     * Combines the device SDK, the Wi-Fi and connectivity managers, the network callback monitor
     * and the permission checker with two Wi-Fi mappers created only here.
     */
    fun getNetworkStateProvider(): NetworkStateProvider {
        if (networkStateProviderImpl == null) {
            val sdk = getDeviceSdk()
            val wifi = getWifiManager()
            val connectivity = getConnectivityManager()
            val callbackMonitor = getNetworkCallbackMonitor()
            val permissionChecker = getPermissionChecker()
            if (wifiStandardMapper == null) wifiStandardMapper = WifiStandardMapper()
            val standardMapper = wifiStandardMapper!!
            if (wifiSecurityMapper == null) wifiSecurityMapper = WifiSecurityMapper()
            val securityMapper = wifiSecurityMapper!!
            networkStateProviderImpl = NetworkStateProviderImpl(
                sdk, wifi, connectivity, callbackMonitor, permissionChecker, standardMapper, securityMapper
            )
        }
        return networkStateProviderImpl!!
    }

    /**
     * Captures the caller process's UID once, at construction, with Process.myUid(). That UID is
     * what the collector is given.
     */
    fun getDataUsageCollector(): DataUsageCollector {
        if (dataUsageCollector == null) {
            val connectionInfo = getConnectionInfoProviderFactory().create()
            val logger = getEventLogger()
            val trafficStats = getTrafficStatsSource()
            val networkState = getNetworkStateProvider()
            val myUid = Process.myUid()
            dataUsageCollector = DataUsageCollector(connectionInfo, trafficStats, logger, networkState, myUid)
        }
        return dataUsageCollector!!
    }

    fun getPendingIntentFactory(): PendingIntentFactory {
        if (pendingIntentFactory == null) {
            pendingIntentFactory = PendingIntentFactory()
        }
        return pendingIntentFactory!!
    }

    /**
     * Executors.newCachedThreadPool creates threads on demand and reuses idle ones. Every consumer
     * that calls this getter submits to this single pool.
     */
    fun getExecutor(): Executor {
        if (taskExecutor == null) {
            taskExecutor = Executors.newCachedThreadPool()
        }
        return taskExecutor!!
    }

    fun getTaskServiceConnector(): TaskServiceConnector {
        if (taskServiceConnector == null) {
            taskServiceConnector = TaskServiceConnector()
        }
        return taskServiceConnector!!
    }

    /**
     * Locked on this, and it calls the locked getKeyValueStore and getSettingsRepository on the
     * same reentrant monitor. The repository holds both the running and the scheduled task tables,
     * the same instances the database helper received.
     */
    @Synchronized
    fun getTaskRepository(): TaskRepository {
        if (taskRepositoryImpl == null) {
            val store = getKeyValueStore()
            if (taskRowMapper == null) taskRowMapper = TaskRowMapper(this)
            val rowMapper = taskRowMapper!!
            val runningTasks = getRunningTasksTable()
            val scheduledTasks = getScheduledTasksTable()
            val settings = getSettingsRepository()
            taskRepositoryImpl = TaskRepositoryImpl(store, rowMapper, runningTasks, scheduledTasks, settings)
        }
        return taskRepositoryImpl!!
    }

    fun getWifiScanPermissionChecker(): WifiScanPermissionChecker {
        if (wifiScanPermissionCheckerImpl == null) {
            wifiScanPermissionCheckerImpl = WifiScanPermissionCheckerImpl(getPermissionChecker())
        }
        return wifiScanPermissionCheckerImpl!!
    }

    fun getServerSelector(): ServerSelector {
        if (serverSelector == null) {
            serverSelector = ServerSelector()
        }
        return serverSelector!!
    }

    fun getCellInfoAgeCalculator(): CellInfoAgeCalculator {
        if (cellInfoAgeCalculator == null) {
            cellInfoAgeCalculator = CellInfoAgeCalculator(getTimeProvider())
        }
        return cellInfoAgeCalculator!!
    }

    /**
     * The whole build runs under this instance's monitor. It first assembles TaskSchedulers, then
     * gathers the repository, the notifier, the tracker, the runner, the running state, a
     * ServiceStarter, a TaskLock, a RetryPolicy and a TaskCompletionListener for the
     * SdkTaskManager constructor.
     */
    fun getSdkTaskManager(): SdkTaskManager {
        synchronized(this) {
            if (sdkTaskManager == null) {
                val app = getApplication()
                val processChecker = getAppProcessChecker()
                if (taskSchedulers == null) {
                    if (immediateScheduler == null) {
                        if (immediateScheduleMapper == null) {
                            immediateScheduleMapper = ImmediateScheduleMapper(getCrashReporter())
                        }
                        val scheduleMapper = immediateScheduleMapper!!
                        val logger = getEventLogger()
                        // ImmediateScheduler receives its schedule mapper, the logger and the
                        // literal true as its third argument.
                        immediateScheduler = ImmediateScheduler(scheduleMapper, logger, true)
                    }
                    val immediate = immediateScheduler!!
                    if (alarmPipelineScheduler == null) {
                        val alarmApp = getApplication()
                        val sdk = getDeviceSdk()
                        val alarm = getAlarmManagerHolder()
                        if (alarmIntentExtrasMapper == null) alarmIntentExtrasMapper = AlarmIntentExtrasMapper()
                        val extrasMapper = alarmIntentExtrasMapper!!
                        val intentFactory = getPendingIntentFactory()
                        val crashReporter = getCrashReporter()
                        alarmPipelineScheduler = AlarmPipelineScheduler(alarmApp, sdk, alarm, extrasMapper, intentFactory, crashReporter)
                    }
                    val alarmScheduler = alarmPipelineScheduler!!
                    // The job scheduler wrapper is picked once, by isAtLeastO: JobServiceScheduler
                    // on the platform JobScheduler, otherwise AlarmJobScheduler on the
                    // AlarmManager. Both use the same ScheduledJobData-to-Bundle mapper.
                    if (jobSchedulerWrapper == null) {
                        val wrapper: JobSchedulerWrapper
                        if (getDeviceSdk().isAtLeastO()) {
                            val jobApp = getApplication()
                            val sdk = getDeviceSdk()
                            val scheduler = getJobScheduler()
                            val jobDataMapper = getScheduledJobDataMapper()
                            val crashReporter = getCrashReporter()
                            wrapper = JobServiceScheduler(jobApp, sdk, scheduler, jobDataMapper, crashReporter)
                        } else {
                            val jobApp = getApplication()
                            val alarm = getAlarmManagerHolder()
                            val jobDataMapper = getScheduledJobDataMapper()
                            val sdk = getDeviceSdk()
                            wrapper = AlarmJobScheduler(jobApp, alarm, jobDataMapper, sdk)
                        }
                        jobSchedulerWrapper = wrapper
                    }
                    val jobWrapper = jobSchedulerWrapper!!
                    val runner = getTaskRunner()
                    val taskRepository = getTaskRepository()
                    val serviceConnector = getTaskServiceConnector()
                    // The schedulers object and the task manager get the same cached TaskRunner,
                    // TaskRepository and TaskServiceConnector, because the getters return single
                    // instances.
                    taskSchedulers = TaskSchedulers(immediate, alarmScheduler, jobWrapper, runner, taskRepository, serviceConnector)
                }
                val schedulers = taskSchedulers!!
                val taskRepository = getTaskRepository()
                val progressNotifier = getTaskProgressNotifier()
                val executionTracker = getExecutionTracker()
                val runner = getTaskRunner()
                val runningState = getJobRunningState()
                // Shares the ServiceStarter field with getConfigUpdateProcessor, so whichever runs
                // first creates the starter both use.
                if (serviceStarter == null) serviceStarter = ServiceStarter(this)
                val starter = serviceStarter!!
                // Re-enters the monitor already held, so this inner lock only scopes the TaskLock
                // creation.
                val lock = synchronized(this) {
                    if (taskLock == null) {
                        taskLock = TaskLock()
                    }
                    taskLock!!
                }
                if (retryPolicy == null) {
                    val policyConfig = getRetryPolicyConfig()
                    retryPolicy = RetryPolicy(policyConfig)
                }
                val retry = retryPolicy!!
                // The completion listener gets the whole container, which lets it reach any of
                // these cached dependencies later.
                if (taskCompletionListener == null) taskCompletionListener = TaskCompletionListener(this)
                val completionListener = taskCompletionListener!!
                val logger = getEventLogger()
                val collectionSettings = getDataCollectionSettings()
                val triggers = getTriggerEvaluator()
                val serviceConnector = getTaskServiceConnector()
                val resultFilter = getResultFilter()
                val crashReporter = getCrashReporter()
                sdkTaskManager = SdkTaskManager(
                    app, processChecker, schedulers, taskRepository, progressNotifier, executionTracker, runner,
                    runningState, starter, lock, retry, completionListener, logger, collectionSettings, triggers,
                    serviceConnector, resultFilter, crashReporter
                )
            }
            return sdkTaskManager!!
        }
    }

    /**
     * The notifier wraps the shared event logger. getTaskRunner and getSdkTaskManager both receive
     * this one cached notifier.
     */
    fun getTaskProgressNotifier(): TaskProgressNotifier {
        if (taskProgressNotifierImpl == null) {
            taskProgressNotifierImpl = TaskProgressNotifierImpl(getEventLogger())
        }
        return taskProgressNotifierImpl!!
    }
}
