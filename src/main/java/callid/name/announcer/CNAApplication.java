/*
 * Application startup that sets up Firebase and the WebView data directory in every process, then,
 * only in the main process, sets up image loading, tracking, the blocking database, repositories,
 * use cases and a local delete-data receiver. initRepositories must run before initUseCases, which
 * builds the use cases around those repositories and a permission manager and stores each use case
 * in a public static field. These statics are assigned only on the main-process path of onCreate.
 * fetchRemoteConfig receives showNotificationNudge as its callback. Each process logs an
 * app_process event saying which path it took.
 */
package callid.name.announcer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import callid.name.announcer.db.BlockingRoomDatabase;
import callid.name.announcer.domain.deeplinking.usecases.ObserveDeeplinkUseCase;
import callid.name.announcer.domain.deeplinking.usecases.SaveDeeplinkUseCase;
import callid.name.announcer.domain.permissions.PermissionManager;
import callid.name.announcer.domain.permissions.usecases.CheckNotificationPermissionUseCase;
import callid.name.announcer.domain.permissions.usecases.CheckOverlayPermissionUseCase;
import callid.name.announcer.domain.permissions.usecases.CheckPhonePermissionUseCase;
import callid.name.announcer.domain.permissions.usecases.GetMissingPermissionsUseCase;
import callid.name.announcer.domain.permissions.usecases.RequestPermissionsUseCase;
import callid.name.announcer.domain.permissions.usecases.IsAfterCallEnabledUseCase;
import callid.name.announcer.domain.preferences.PreferencesRepository;
import callid.name.announcer.domain.preferences.usecases.ClearPermissionNotificationTriggeredAtMillisUseCase;
import callid.name.announcer.domain.preferences.usecases.GetFirstAppLaunchMillisUseCase;
import callid.name.announcer.domain.preferences.usecases.GetPermissionNotificationShownLastAtMillisUseCase;
import callid.name.announcer.domain.preferences.usecases.GetPermissionNotificationTriggeredAtMillisUseCase;
import callid.name.announcer.domain.preferences.usecases.SetFirstAppLaunchMillisUseCase;
import callid.name.announcer.domain.preferences.usecases.SetPermissionNotificationShownLastAtMillisUseCase;
import callid.name.announcer.domain.preferences.usecases.SetPermissionNotificationTriggeredAtMillisUseCase;
import callid.name.announcer.domain.remoteconfig.RemoteConfigRepository;
import callid.name.announcer.domain.remoteconfig.usecases.FetchRemoteConfigUseCase;
import callid.name.announcer.domain.remoteconfig.usecases.GetRemoteConfigUseCase;
import callid.name.announcer.domain.remoteconfig.usecases.ObserveRemoteConfigUseCase;
import callid.name.announcer.domain.remoteconfig.usecases.ResetRemoteConfigUseCase;
import callid.name.announcer.geofence.utils.PermissionHelper;
import callid.name.announcer.helper.TrackingConsentManager;
import callid.name.announcer.managers.PermissionsManager;
import callid.name.announcer.presentation.notifications.managers.NotificationAlarmManager;
import callid.name.announcer.presentation.notifications.managers.PermissionNudgeScheduler;
import callid.name.announcer.repositories.deeplinking.DeeplinkRepositoryImpl;
import callid.name.announcer.repositories.deeplinking.listeners.DeeplinkEventSource;
import callid.name.announcer.repositories.preferences.PreferencesRepositoryImpl;
import callid.name.announcer.repositories.remoteconfig.RemoteConfigRepositoryImpl;

import com.elnezo.cuebiqsdk.ElnezoSDK;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import kotlin.Unit;

public class CNAApplication extends InjectedApplication {
    private static final String TAG = CNAApplication.class.getSimpleName();
    /**
     * Registered with LocalBroadcastManager in onCreate, so only local broadcasts sent inside this
     * process with the delete-my-data action reach it.
     */
    private final BroadcastReceiver deleteDataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with the same string resource that built the IntentFilter, so
            // any broadcast arriving through that registration passes.
            if (intent.getAction().equals(getString(R.string.cdo_settings_delete_my_data_app))) {
                // deleteUserData runs as the callback of clearAllData, receiving its granted flag.
                TrackingConsentManager.INSTANCE.clearAllData(context, granted -> deleteUserData(context, granted));
            }
        }
    };

    /**
     * Always sends Elnezo consent as false under the settings flow, then calls
     * com.calldorado.sdk.SdkFacade.reset.
     */
    private static void deleteUserData(Context context, boolean granted) {
        ElnezoSDK.userUpdatedConsentGranting(context, false,
                ElnezoSDK.RegulationConsentFlow.SETTINGS, context.getResources().getString(R.string.cdo_delete_data_string));
        com.calldorado.sdk.SdkFacade.reset();

    }

    /**
     * Filled once by the main-process onCreate; the null check there keeps an instance that is
     * already open.
     */
    public static BlockingRoomDatabase blockingRoomDatabase;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can be loaded on devices without
        // native multidex support.
        MultiDex.install(this);
    }


    /**
     * From API 28, WebView cannot share one data directory between processes, so each process gets
     * a suffix equal to its own process name; any exception is printed and startup goes on.
     */
    public void setWebViewDataDirectorySuffix() {
        try {
            // Set the data directory suffix for WebView
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Must happen before the process first uses WebView, which is why onCreate calls
                // this near its start.
                WebView.setDataDirectorySuffix(getProcessName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void onCreate() {
        super.onCreate();
        // The default FirebaseApp must exist before FirebaseRemoteConfig.getInstance() is called
        // in initRepositories.
        com.google.firebase.FirebaseApp.initializeApp(this);


        setWebViewDataDirectorySuffix();
        String processName;
        Bundle processBundle = new Bundle();

        // The heavy setup runs only when ProcessPolicy.INSTANCE.isMainProcessOnly() is true; other
        // processes skip straight to logging.
        if (ProcessPolicy.INSTANCE.isMainProcessOnly()) {
            new androidx.work.Configuration.Builder().setMinimumLoggingLevel(4).build();

            com.calldorado.inappupdate.InAppUpdateManager.Companion.initialize(this);
            // Images are cached in memory and on disk and decoded with power-of-two downsampling,
            // which trades some sharpness for less memory.
            com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build();

            // Downloads go through CallerImageDownloader, and the options above become the
            // defaults for display calls that pass none.
            com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
                    .imageDownloader(new CallerImageDownloader(this))
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();

            // Must run before other code asks ImageLoader to load an image.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

            initKochavaTracker();


            // Initialised before the fetch callback and the delete-data receiver can call
            // startTracking or clearAllData on it.
            TrackingConsentManager.INSTANCE.init(this);
            // Only the first main-process onCreate opens the database; later code reads it through
            // this static.
            if (blockingRoomDatabase == null) {
                blockingRoomDatabase = BlockingRoomDatabase.Companion.getDatabase(getApplicationContext());
            }

            // Order matters: initUseCases passes these repositories into constructors, so swapping
            // the two calls would hand them nulls.
            initRepositories();
            initUseCases();

            // nudge to enable notifications to show as soon as config is obtained
            remoteConfigUseCase.fetchRemoteConfig(() -> showNotificationNudge());

            // Registered once for the life of the application object; only LocalBroadcastManager
            // sends within this process reach the receiver.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter(getString(R.string.cdo_settings_delete_my_data_app));
            localBroadcastManager.registerReceiver(deleteDataReceiver, intentFilter);


            com.calldorado.sdk.SdkFacade.isSdkActive(this);

            PermissionHelper.INSTANCE.skipNudgeToFineLocationOnFirstRun(this);
            Log.d(TAG, "onCreate: main process");
            processName = "main";
        } else {
            Log.d(TAG, "onCreate: not main process");
            processName = "other";
        }
        // process_name is "main" or "other", chosen by the branch above, and is logged from every
        // process.
        processBundle.putString("process_name", processName);
        FirebaseEventBroadcastReceiver.logEvent(this, "app_process", processBundle);
    }

    /**
     * Any exception while starting the tracker is printed and swallowed, so the rest of onCreate
     * still runs.
     */
    private void initKochavaTracker() {
        try {
            com.kochava.tracker.Tracker.getInstance().startWithAppGuid(getApplicationContext(), "YOUR_KOCHAVA_APP_GUID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance fields filled by initRepositories and initUseCases; of these, only
     * notificationNudgeScheduler is read later, in showNotificationNudge.
     */
    private DeeplinkEventSource deepLinkListener;
    private DeeplinkRepositoryImpl deepLinkRepository;
    private RemoteConfigRepository remoteConfigRepository;
    private PreferencesRepository preferenceRepository;

    private PermissionNudgeScheduler notificationNudgeScheduler;
    private NotificationAlarmManager notificationManager;

    /**
     * Public statics shared with the rest of the app, assigned only in initUseCases; field names
     * differ from their types, e.g. preferenceUseCase holds a GetFirstAppLaunchMillisUseCase.
     */
    public static SetFirstAppLaunchMillisUseCase preferencesDataUseCase;
    public static GetFirstAppLaunchMillisUseCase preferenceUseCase;
    public static FetchRemoteConfigUseCase remoteConfigUseCase;
    public static ObserveRemoteConfigUseCase remoteConfigFetchUseCase;
    public static ResetRemoteConfigUseCase remoteConfigUpdateUseCase;
    public static GetRemoteConfigUseCase remoteConfigValueUseCase;
    public static ObserveDeeplinkUseCase deepLinkUseCase;
    public static SaveDeeplinkUseCase deepLinkHandlerUseCase;

    /**
     * Go by the type, not the name: permissionRequestUseCase holds a
     * CheckNotificationPermissionUseCase, permissionRevokeUseCase a CheckOverlayPermissionUseCase
     * and permissionGrantUseCase a CheckPhonePermissionUseCase.
     */
    public static PermissionManager permissionManager;
    public static RequestPermissionsUseCase requestPermissionUseCase;
    public static IsAfterCallEnabledUseCase permissionStateUseCase;
    public static CheckNotificationPermissionUseCase permissionRequestUseCase;
    public static CheckOverlayPermissionUseCase permissionRevokeUseCase;
    public static CheckPhonePermissionUseCase permissionGrantUseCase;
    public static GetMissingPermissionsUseCase permissionCheckUseCase;

    /**
     * Five use cases wrapping preferenceRepository for the permission-notification timestamps; the
     * first three are also passed into the nudge scheduler.
     */
    public static GetPermissionNotificationTriggeredAtMillisUseCase preferenceReadUseCase;
    public static SetPermissionNotificationTriggeredAtMillisUseCase preferenceWriteUseCase;
    public static ClearPermissionNotificationTriggeredAtMillisUseCase preferenceFlagUseCase;
    public static GetPermissionNotificationShownLastAtMillisUseCase preferenceSettingsUseCase;
    public static SetPermissionNotificationShownLastAtMillisUseCase preferenceObserverUseCase;

    /**
     * Requires initRepositories to have run: each use case is built around remoteConfigRepository,
     * deepLinkRepository, preferenceRepository or the permissionManager created on the first line
     * here.
     */
    private void initUseCases() {
        // Created first because permissionStateUseCase and the permission check and request use
        // cases below take it.
        permissionManager = new PermissionsManager(this, preferenceRepository);
        notificationManager = new NotificationAlarmManager();
        remoteConfigUseCase = new FetchRemoteConfigUseCase(remoteConfigRepository);
        remoteConfigFetchUseCase = new ObserveRemoteConfigUseCase(remoteConfigRepository);
        deepLinkUseCase = new ObserveDeeplinkUseCase(deepLinkRepository);
        deepLinkHandlerUseCase = new SaveDeeplinkUseCase(deepLinkRepository);
        remoteConfigValueUseCase = new GetRemoteConfigUseCase(remoteConfigRepository);
        remoteConfigUpdateUseCase = new ResetRemoteConfigUseCase(remoteConfigRepository);
        permissionStateUseCase = new IsAfterCallEnabledUseCase(permissionManager);

        // preference use cases
        preferenceReadUseCase = new GetPermissionNotificationTriggeredAtMillisUseCase(preferenceRepository);
        preferenceWriteUseCase = new SetPermissionNotificationTriggeredAtMillisUseCase(preferenceRepository);
        preferenceFlagUseCase = new ClearPermissionNotificationTriggeredAtMillisUseCase(preferenceRepository);
        preferenceSettingsUseCase = new GetPermissionNotificationShownLastAtMillisUseCase(preferenceRepository);
        preferenceObserverUseCase = new SetPermissionNotificationShownLastAtMillisUseCase(preferenceRepository);


        permissionRequestUseCase = new CheckNotificationPermissionUseCase(permissionManager);
        permissionGrantUseCase = new CheckPhonePermissionUseCase(permissionManager);
        permissionRevokeUseCase = new CheckOverlayPermissionUseCase(permissionManager);

        preferenceUseCase = new GetFirstAppLaunchMillisUseCase(preferenceRepository);
        preferencesDataUseCase = new SetFirstAppLaunchMillisUseCase(preferenceRepository);
        requestPermissionUseCase = new RequestPermissionsUseCase(permissionManager);
        permissionCheckUseCase = new GetMissingPermissionsUseCase(permissionManager);
        // Built last since it needs notificationManager, the remote config getter, the after-call
        // check and three preference use cases made above; showNotificationNudge depends on this
        // field being set.
        notificationNudgeScheduler = new PermissionNudgeScheduler(notificationManager, remoteConfigValueUseCase, permissionStateUseCase, preferenceReadUseCase, preferenceWriteUseCase, preferenceFlagUseCase);

    }

    /**
     * Remote config is backed by the default Firebase instance plus the app's default
     * SharedPreferences; deepLinkListener is made first because the deeplink repository wraps it.
     */
    private void initRepositories() {
        deepLinkListener = new DeeplinkEventSource();
        remoteConfigRepository = new RemoteConfigRepositoryImpl(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance(),
                PreferenceManager.getDefaultSharedPreferences(this));
        deepLinkRepository = new DeeplinkRepositoryImpl(deepLinkListener);
        preferenceRepository = new PreferencesRepositoryImpl(this);
    }


    /**
     * Returns Unit so it fits as the Kotlin callback passed to fetchRemoteConfig; it starts
     * tracking, then schedules the nudge with hour and minute defaults read from integer
     * resources.
     */
    private Unit showNotificationNudge() {
        TrackingConsentManager.INSTANCE.startTracking(this);

        notificationNudgeScheduler.schedule(this,
                getResources().getInteger(R.integer.notification_permission_nudge_hours_default),
                getResources().getInteger(R.integer.notification_permission_nudge_minutes_default));
        return Unit.INSTANCE;
    }
}
