/*
 * Runs the app's main screen: a two-page tab pager (announcement page and settings page), the
 * start and stop of the call-detection service, the phone-state and contacts permission requests,
 * and the opt-in flow. onCreate builds a MainViewModel and observes its LiveData, and each
 * emission reaches processViewState, which either hands the intent back to the view model or runs
 * showOptInFlow. Opt-in completion, permission results and onResume can all start announcing
 * through startCNA: it creates the notification channel and then binds CallDetectService. Most
 * state is shared through default SharedPreferences keys such as called_name_status and
 * called_name_first_time_open_app. onStart sets the update-dialog flag that onResume reads, and
 * onResume also records usage events and may show the rating dialog.
 */
package callid.name.announcer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import callid.name.announcer.fragments.AnnouncerSettingsFragment;
import callid.name.announcer.geofence.receiver.GeoFenceHelper;
import callid.name.announcer.geofence.utils.UpdateDialogInfo;
import callid.name.announcer.helper.CrashHandler;
import callid.name.announcer.helper.LocationHelper;
import callid.name.announcer.presentation.announcement.view.AnnouncementFragment;
import callid.name.announcer.presentation.base.extensions.ActivityExtensionsKt;
import callid.name.announcer.presentation.main.viewmodel.MainViewData;
import callid.name.announcer.presentation.main.viewmodel.MainViewModel;
import callid.name.announcer.rating.ImproveDialogFragment;
import callid.name.announcer.rating.RatingDialogFragment;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.calldorado.blocking.BlockingState;
import com.calldorado.blocking.CalldoradoBlocking;
import com.calldorado.inappupdate.InAppUpdateActivity;
import com.facebook.ads.AdSettings;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

/**
 * Implements the announcement page's click delegate, so startCNA and stopCNA can be called from
 * that page as well as from this activity's own flows.
 */
public class MainActivity extends InAppUpdateActivity implements AnnouncementFragment.OnClickDelegate {
    /**
     * While true, the denied-permission loop in onRequestPermissionsResult does nothing for each
     * denied entry: no rationale check, no settings dialog and no toast.
     */
    public static boolean skipRationale = true;
    public static boolean firstRunFlag = true;

    Typeface boldTypeface, regularTypeface;
    SharedPreferences prefs,defaultPrefs,settingsPrefs;
    /**
     * Mirrors the called_name_status preference and is written next to it by onResume and the
     * opt-in callbacks.
     */
    boolean cnaEnabled;
    boolean shouldShowRationale;
    SharedPreferences appPrefs;
    /**
     * Replaced in onResume by the launching intent's "mode" extra, which may be null.
     */
    String launchMode;
    /**
     * Built in onCreate; startCNA and stopCNA rely on it, so neither may run before onCreate has
     * reached that assignment.
     */
    Intent callDetectIntent;

    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Holds whatever the adapter's getItem returned last, because getItem assigns it as a side
     * effect.
     */
    Fragment currentFragment;

    private MainViewModel viewModel;
    private Context appContext;
    /**
     * Kept so that showAllowPermissionsDialog can dismiss a dialog that is still showing before it
     * opens a new one.
     */
    private AlertDialog permissionDialog;

    public MainActivity() {
        cnaEnabled = false;
        currentFragment = null;
        appPrefs = null;
        launchMode = "";
    }

    /**
     * Scales dp by the display density and adds 0.5 before the int cast truncates, which rounds to
     * the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private int dpToPx(int i) {
        return (int) ((((float) i) * getApplicationContext().getResources().getDisplayMetrics().density) + 0.5);
    }

    /**
     * Below API 29 it enables blacklist blocking directly. On newer versions the app must hold the
     * call-screening role. If the role is held, blocking is enabled. If not, the role request goes
     * out with code 2002, and on acceptance onActivityResult calls this method again so that it
     * reaches the held branch. If the role is not available, nothing happens.
     */
    private void activateCallBlocking() {
        if (Build.VERSION.SDK_INT < 29) {
            CalldoradoBlocking.activateCallBlocking(this, BlockingState.BLACKLIST_BLOCKING, null, null);
        } else {
            RoleManager roleManager = getSystemService(RoleManager.class);
            if (roleManager.isRoleAvailable("android.app.role.CALL_SCREENING")) {
                if (roleManager.isRoleHeld("android.app.role.CALL_SCREENING")) {
                    CalldoradoBlocking.activateCallBlocking(getApplicationContext(), BlockingState.BLACKLIST_BLOCKING, null, null);
                } else {
                    startActivityForResult(roleManager.createRequestRoleIntent("android.app.role.CALL_SCREENING"), 2002);
                }
            }
        }
    }

    /**
     * Supplies a fixed two-page set: index 0 is the announcement page and index 1 is the settings
     * page.
     */
    public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            if (i == 0) {
                return getResources().getString(R.string.announcement_tab).toUpperCase();
            } else if (i != 1) {
                return null;
            } else {
                return getResources().getString(R.string.settings_tab).toUpperCase();
            }
        }

        @Override
        public Fragment getItem(int i) {
            boolean z;
            Bundle bundle;
            if (i == 0) {
                AnnouncementFragment announcementFragment = new AnnouncementFragment();
                currentFragment = announcementFragment;
                if (hasCallPermissions()) {
                    bundle = new Bundle();
                    z=true;
                } else {
                    bundle = new Bundle();
                    z = false;
                }
                    bundle.putBoolean("Toggle", z);
                announcementFragment.setArguments(bundle);
            } else if (i == 1) {
                currentFragment = new AnnouncerSettingsFragment();
            }
            return currentFragment;
        }
    }

    /**
     * Once the bound service connects, the binder is checked to be a CallServiceBinder with a
     * non-null service before a notification is handed to it for foreground display.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            CallDetectService service;
            if ((iBinder instanceof CallDetectService.CallServiceBinder) && (service = ((CallDetectService.CallServiceBinder) iBinder).getService()) != null) {
                service.showForegroundNotification(createForegroundNotification());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            appContext.unbindService(this);
        }

        // Uses channel "CNA", which startCNA creates before binding. Tapping the notification
        // opens MainActivity, and the notification alerts only once and clears itself when tapped.
        public Notification createForegroundNotification() {
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            return new NotificationCompat.Builder(MainActivity.this, "CNA")
                    .setContentTitle(getString(R.string.announce_notification))
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setChannelId("CNA")
                    .setContentIntent(PendingIntent.getActivity(MainActivity.this, 0, intent, 33554432))
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .build();
        }
    };

    @Override
    public void startCNA() {
        createNotificationChannel();
        bindCallService();
    }

    @Override
    public void stopCNA() {
        try {
            appContext.unbindService(serviceConnection);
            appContext.stopService(callDetectIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If binding throws a RuntimeException, it falls back to starting the service: as a foreground
     * service from API 26, as a plain service below that.
     */
    private void bindCallService() {
        try {
            appContext.bindService(callDetectIntent, serviceConnection, 1);
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(this, callDetectIntent);
            } else {
                startService(callDetectIntent);
            }
        }
    }

    /**
     * Both READ_PHONE_STATE and READ_CONTACTS must return the granted result (0); a single denial
     * gives false.
     */
    private boolean hasCallPermissions() {
        int checkCallingOrSelfPermission = checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        int checkCallingOrSelfPermission2 = checkCallingOrSelfPermission("android.permission.READ_CONTACTS");
        Log.d("MainActivity", "permissionCheck   -res = " + checkCallingOrSelfPermission + ",      res2 = " + checkCallingOrSelfPermission2);
        return checkCallingOrSelfPermission == 0 && checkCallingOrSelfPermission2 == 0;
    }

    /**
     * Does nothing below API 26. From 26 it registers the silent "CNA" channel and swallows any
     * exception thrown while creating it.
     */
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("CNA", "CNA", 4);
            notificationChannel.setSound(null, null);
            try {
                notificationManager.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isCalledNameEnabled() {
        return prefs.getBoolean("called_name_status", false);
    }

    private boolean isFirstTimeOpenApp() {
        // Defaults to true, so a fresh install counts as a first open until the opt-in onFinished
        // callback saves false.
        return prefs.getBoolean("called_name_first_time_open_app", true);
    }

    /**
     * Sends request code 2, whose result goes to the general branch of onRequestPermissionsResult;
     * it is a no-op when both permissions are already granted.
     */
    public void requestCallPermissions() {
        String[] strArr = {"android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS"};
        if (!hasCallPermissions()) {
            ActivityCompat.requestPermissions(this, strArr, 2);
        }
    }

    /**
     * Starts from the current time, zeroes three calendar fields and adds 24 to the first of them.
     * trackAppSession stores the result as the time after which the next daily event may fire.
     */
    private Long getNextDayStartMillis() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.add(11, 24);
        return instance.getTimeInMillis();
    }

    /**
     * Opens this package's system details screen, the only route left to grant a permission once
     * the system stops showing the request prompt.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Writes asynchronously through apply(), so a read right after this call sees the new value in
     * memory even before it reaches disk.
     */
    public void saveBoolean(String str, boolean z) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(str, z);
        edit.apply();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != 2002) {
            if (i == 2800) {
                activateCallBlocking();
            }
        } else if (i2 != -1) {
            Toast.makeText(this, "You need to accept call screening role for our app to use callblocking feature on your device", Toast.LENGTH_LONG).show();
        } else {
            activateCallBlocking();
        }
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            ViewPager viewPager2 = viewPager;
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1, true);
            return;
        }
        finish();
    }

    /**
     * A null context or null array yields true, and so does an empty array. READ_CALL_LOG is
     * skipped whatever its state. For {READ_PHONE_STATE granted, READ_CONTACTS denied} the loop
     * returns false at the second entry.
     */
    public static boolean hasAllPermissions(Context context, String... strArr) {
        if (!(context == null || strArr == null)) {
            for (String str : strArr) {
                if (!str.equals("android.permission.READ_CALL_LOG") && ContextCompat.checkSelfPermission(context, str) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private void observeViewModel() {
        // Each LiveData emission runs processViewState, which is what starts the opt-in flow after
        // onCreate.
        ActivityExtensionsKt.observe(this, viewModel.getLiveData(), viewData -> handleViewState(viewData));
    }

    private Unit handleViewState(MainViewData viewData) {
        processViewState(viewData);
        return null;
    }

    /**
     * Closes the rationale dialog and then asks the system for both call permissions.
     */
    private void onAllowClicked(DialogInterface dialog, int which) {
        dialog.cancel();
        requestCallPermissions();
    }

    private static void onDenyClicked(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Closes the dialog and sends the user to the app's system settings screen.
     */
    private void onGoToSettingsClicked(DialogInterface dialog, int which) {
        dialog.cancel();
        Log.d("MainActivity", "onClick: cns set to true");
        openAppSettings();
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        appContext = getApplicationContext();
        // The factory takes the launching intent plus use cases read from static CNAApplication
        // fields, so those fields must be set before this activity is created.
        MainViewModel.MainViewModelFactory factory = new MainViewModel.MainViewModelFactory(
                getIntent(),
                CNAApplication.remoteConfigValueUseCase,
                CNAApplication.deepLinkHandlerUseCase,
                CNAApplication.preferenceUseCase,
                CNAApplication.preferencesDataUseCase
        );
        viewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);
        observeViewModel();
        // Installs CrashHandler as the process-wide default handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // When this instance is not the task root, another instance already exists in the task. An
        // app-icon launch or a second launcher MAIN intent then just finishes, and the early
        // return skips all further setup.
        if (getIntent() != null && !isTaskRoot()) {
            if (getIntent().getBooleanExtra("onAppIconClick", false)) {
                Log.d("MainActivity", "finishing activity onCreate() for aftercall launch");
                finish();
                return;
            } else if (getIntent().hasCategory("android.intent.category.LAUNCHER") && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.MAIN")) {
                Log.d("MainActivity", "finishing activity onCreate() for double launch");
                finish();
                return;
            }
        }
        com.calldorado.sdk.SdkFacade.isSdkActive(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("logLevelString", "phonestate,waterfall,adservice,uitest,inapp");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // prefs must be assigned here, before onResume, onStart and the opt-in callbacks read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // An AppCompat activity needs an AppCompat theme; the platform action bar below is then absent.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setTitle(R.string.app_name_01);
        }
        setContentView(R.layout.main_layout);
        // Links the tab layout to the pager so that swipes and tab taps stay in step, starting on
        // the announcement page.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager2 = (ViewPager) findViewById(R.id.pager);
        viewPager = viewPager2;
        viewPager2.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // getItem() builds a new fragment on every call and sets currentFragment as a side effect.
        currentFragment = pagerAdapter.getItem(0);
        Log.w("toggle", "instance " + (currentFragment instanceof AnnouncementFragment));
        // Selecting a tab moves the pager to it and hides the soft keyboard, so text input open on
        // one page does not stay up on the other.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    getCurrentFocus().clearFocus();
                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
                currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            }
        });
        appPrefs = getSharedPreferences(getPackageName(), 0);
        // Looks up the platform action-bar title view by resource name; it is null when no such
        // view is in this layout.
        TextView textView = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
        if (textView != null) {
            textView.setTextColor(-1);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        if (textView != null) {
            // The cast assumes the title sits in a LinearLayout; any other parent type would throw
            // a ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.setMargins(dpToPx(10), 0, 0, 0);
            textView.setLayoutParams(layoutParams);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.new_color_bg));
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(colorDrawable);
            }
        }
        // Must be assigned before any startCNA or stopCNA call.
        callDetectIntent = new Intent(this, CallDetectService.class);
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();
        // Uses reflection to set the private sHasPermanentMenuKey field on this ViewConfiguration
        // to false.
        try {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
            Field declaredField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                declaredField.setBoolean(viewConfiguration, false);
            }
        } catch (Exception e) {
            // The hidden field may be missing on some devices; ignore
        }
        // app_enter is sent on every creation. first_app_enter is sent on each creation as long as
        // the first-time flag is still true.
        com.calldorado.sdk.SdkFacade.sendEvent("app_enter", "IN_APP_EVENT");
        if (isFirstTimeOpenApp()) {
            com.calldorado.sdk.SdkFacade.sendEvent("first_app_enter", "IN_APP_EVENT");
        }
        // Hands the content container and the tab bar to the superclass as container and anchor
        // views.
        setContainerView((ViewGroup) findViewById(R.id.containerLayout));
        setAnchorView((ViewGroup) findViewById(R.id.tab_layout));
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 111) {
            return;
        } else if (hasAllPermissions(getApplicationContext(), strArr)) {
            startCNA();
            if (Build.VERSION.SDK_INT >= 26) {
                Toast makeText = Toast.makeText(getApplicationContext(), R.string.runbackground, 1);
                makeText.setGravity(17,0,0);
                makeText.show();
            }
            Log.d("MainActivity", "onRequestPermissionsResult: starting CNA");
        } else {
            stopCNA();
            // Example with skipRationale false, {READ_PHONE_STATE, READ_CONTACTS} and results
            // {granted, denied}: index 0 is skipped. At index 1, if a rationale may be shown, a
            // toast appears; if not, the settings dialog opens and the method returns.
            for (int i2 = 0; i2 < strArr.length; i2++) {
                String str = strArr[i2];
                if (iArr[i2] == -1 && !skipRationale) {
                    shouldShowRationale = false;
                    shouldShowRationale = shouldShowRequestPermissionRationale(str);
                    if (!shouldShowRationale) {
                        showApprovePermissionsDialog();
                        return;
                    }

                    Toast makeText2 = Toast.makeText(this, R.string.permissionrequired, 0);
                    makeText2.setGravity(17,0,0);
                    makeText2.show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs first on every resume, so usage events are recorded even when a later branch
        // returns early.
        trackAppSession();

        boolean isCallPermissionGranted = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0 &&
                ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0;

        // Announcing restarts only when a_2.a(this) is true, both permissions are granted and the
        // user's own announcing choice is saved as true. If the check or either permission fails,
        // the enabled status is cleared.
        if (com.calldorado.optin.i_2.a_2.a(this)
                && isCallPermissionGranted) {

            if (prefs.getBoolean(AnnouncementFragment.announcingUserAction, false)) {
                isCalledNameEnabled();
                startCNA();
            }
        } else {
            cnaEnabled = false;
            saveBoolean("called_name_status", false);
        }


        // An "aftercall" mode extra forces the announcement page to the front.
        if (getIntent() != null) {
            launchMode = getIntent().getStringExtra("mode");
            if (launchMode != null && launchMode.equals("aftercall")) {
                viewPager.setCurrentItem(0);
            }
        }

        GeoFenceHelper geoFenceHelper = GeoFenceHelper.INSTANCE;
            Log.i("UpdateDialog", "ShowUpdateDialog:"+geoFenceHelper.shouldShowUpdateDialog(prefs));

            // The flag read here was set in onStart by updateGeoFenceDialogFlag, which runs before
            // onResume.
            if (geoFenceHelper.shouldShowUpdateDialog(prefs)){
                new UpdateDialogInfo().show(getSupportFragmentManager(),"UpdateDialogInfo");
            }

        // The remote-config flag gates all rating logic, and a false value skips it entirely.
        boolean isEnabled = FirebaseRemoteConfig.getInstance().getValue("in_app_rating_controller").asBoolean();
        Log.d("config_in_app_rating", "" + isEnabled);
        if (isEnabled) {
            Context context = this;
            SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
            Long currentTime = System.currentTimeMillis();
            Long firstLaunchTime = preferences.getLong("firstLaunchTime", 0);
            Long lastLaunchTime = preferences.getLong("lastLaunchTime", 0);
            boolean alreadyContributed = preferences.getBoolean("alreadyContributed", false);
            // Integer division counts whole days since the last showing: 30 hours gives 1, so
            // sameDay is false, while 20 hours gives 0, so it is true. A stored 0 makes the
            // difference huge, so sameDay is false.
            boolean sameDay = (currentTime - lastLaunchTime) / (1000 * 60 * 60 * 24) > 0 ? false : true;

            DialogFragment ratingDialog = new RatingDialogFragment(
                    new RatingDialogFragment.RatingListener() {
                        @Override
                        public void onLowRating() {
                            DialogFragment improveDialog = new ImproveDialogFragment();
                            improveDialog.show(getSupportFragmentManager(), "ImproveDialog");
                        }
                    }
            );

            // The dialog is considered only once shouldShowDialog is true in preferences.
            if (preferences.getBoolean("shouldShowDialog", false)) {

                // A zero firstLaunchTime means the dialog was never shown. The first showing
                // stores that time, and later showings are scheduled from it.
                if (firstLaunchTime == 0) {

                    if (ratingShown || sameDay)
                        return;

                    com.calldorado.sdk.SdkFacade.sendEvent("first_rating_dialog_shown", "IN_APP_EVENT");
                    ratingDialog.show(getSupportFragmentManager(), "ratingDialog");
                    ratingShown = true;
                    preferences.edit().putLong("firstLaunchTime", System.currentTimeMillis()).apply();
                } else {

                    if (alreadyContributed)
                        return;

                    // Counts whole days since the first showing.
                    Long timeAgo = (currentTime - firstLaunchTime) / (1000 * 60 * 60 * 24);

                    List<Long> daysList = new ArrayList<>();
                    daysList.add(1L);
                    daysList.add(2L);


                    // Since && binds tighter than ||, this returns when the day count is neither 1
                    // nor 2 nor 3 mod 7, or when a dialog already showed in this instance, or when
                    // less than a day has passed since the last showing. With the first showing at
                    // day 0, days 1, 2, 3, 10 and 17 qualify, and days 4 and 9 do not.
                    if (!daysList.contains(timeAgo) && timeAgo % 7 != 3 || ratingShown || sameDay)
                        return;

                    ratingDialog.show(getSupportFragmentManager(), "ratingDialog");
                    ratingShown = true;
                }
                // Reached only after a dialog was shown, because every skip path returns before
                // this line.
                preferences.edit().putLong("lastLaunchTime", System.currentTimeMillis()).apply();

            }
        }
    }

    /**
     * A per-instance field, so it allows at most one rating dialog per activity instance and
     * resets when the activity is recreated.
     */
    private boolean ratingShown = false;

    /**
     * The stored DAU value is a future threshold from getNextDayStartMillis, so app_dau fires once
     * the current time passes it. A missing value (0) fires at once. commit() writes
     * synchronously, so a quick second resume sees the new value.
     */
    private void trackAppSession() {
        //Keeps track of first app launch of day/every 10 minutes.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long now = System.currentTimeMillis();
        long previousSessionTime = prefs.getLong("previousSessionTriggerTime", 0);
        long timeSinceLastDAUEvent = now - prefs.getLong("previousDauTriggerTime", 0);
        if (timeSinceLastDAUEvent > 0) {
            com.calldorado.sdk.SdkFacade.sendEvent("app_dau", "IN_APP_EVENT");
            prefs.edit().putLong("previousDauTriggerTime", getNextDayStartMillis()).commit();

        }

        // The first session event is always sent. After that, integer division by ten minutes
        // means 9m59s gives 0 and no event, while 10m gives 1 and sends one.
        if (previousSessionTime == 0) {
            com.calldorado.sdk.SdkFacade.sendEvent("app_session", "IN_APP_EVENT");
            prefs.edit().putLong("previousSessionTriggerTime", now).commit();
        } else {
            if (((now - previousSessionTime) / (1000 * 60 * 10)) > 0) { // Check every 10 minutes
                com.calldorado.sdk.SdkFacade.sendEvent("app_session", "IN_APP_EVENT");
                prefs.edit().putLong("previousSessionTriggerTime", now).commit();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        updateGeoFenceDialogFlag();
    }

    /**
     * Equal install and update times mean a fresh install, which never shows the update dialog and
     * marks the geofence flag as set. After an update, the dialog is shown only when that flag was
     * never set; for example, a flag left unset gives true.
     */
    private void updateGeoFenceDialogFlag() {
        if (isFirstInstall()) {
            Log.i("UpdateDialog", "isFirstInstall: true");
            GeoFenceHelper.INSTANCE.putShowUpdateDialog(prefs, false);
            GeoFenceHelper.INSTANCE.putGeoFenceIncludedBefore(prefs, true);
        } else {
            Log.i("UpdateDialog", "isFirstInstall: false");
            GeoFenceHelper geoFenceHelper = GeoFenceHelper.INSTANCE;
            Log.i("UpdateDialog", "isIncludedBefore: " + geoFenceHelper.isGeoFenceIncludedBefore(prefs));
            if (geoFenceHelper.isGeoFenceIncludedBefore(prefs)) {
                geoFenceHelper.putShowUpdateDialog(prefs, false);
            } else {
                geoFenceHelper.putShowUpdateDialog(prefs, true);
            }
        }
    }

    /**
     * Dismisses any earlier copy so that only one is on screen. Allow requests both permissions,
     * and Deny only closes the dialog.
     */
    private void showAllowPermissionsDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.allowpermissions);
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.allow,
                (dialog, id) -> onAllowClicked(dialog, id));

        builder.setNegativeButton(
                R.string.deny,
                (dialog, id) -> onDenyClicked(dialog, id));

        permissionDialog = builder.create();
        permissionDialog.show();
    }

    /**
     * Shown when the system will no longer prompt for a permission, so the only way forward
     * offered is the settings screen. The dialog is not stored in a field.
     */
    private void showApprovePermissionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.approvepermissions);
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.gotosettings,
                (dialog, id) -> onGoToSettingsClicked(dialog, id));

        builder.setNegativeButton(
                R.string.cancel_dialogue, (dialog, id) -> onCancelClicked(dialog, id));

        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void initSdk() {
        com.calldorado.sdk.SdkFacade.isSdkActive(this);
    }

    /**
     * On an updated app, the TTS repeat count is reset to 0 on every call. The opt-in screens are
     * started through i_2.d with the callback below. initSdk, call-blocking activation and the
     * location update run right after that call returns, without waiting for the callbacks.
     */
    private void showOptInFlow(boolean showDialog) {

        if (isAppUpdated()) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(AnnouncerSettingsFragment.ttsRepeatKey, 0);
            ed.apply();
            Log.d("repeatkey", String.valueOf(prefs.getInt(AnnouncerSettingsFragment.ttsRepeatKey, 0)));
        }
        com.calldorado.optin.i_2.d(this, 0, new com.calldorado.optin.OptinCallback() {

            @Override
            public void onTermsAccepted() {
                super.onTermsAccepted();
                com.calldorado.sdk.SdkFacade.setConditionsAccepted(getApplicationContext(), true);
                com.calldorado.sdk.SdkFacade.sendEvent("dau_cellrebel_consent", "IN_APP_EVENT");

                AppLovinPrivacySettings.setDoNotSell(com.calldorado.optin.i_2.a_2.c(MainActivity.this), MainActivity.this);
                AppLovinPrivacySettings.setHasUserConsent(true, MainActivity.this);
                AdSettings.setDataProcessingOptions(new String[] {});
            }

            @Override
            public void onScreenAccepted(com.calldorado.optin.OptinCallback.ScreenType type) {
                super.onScreenAccepted(type);
                if (type.equals(com.calldorado.optin.OptinCallback.ScreenType.LOCATION_SCREEN)) {
                    AsyncTask asyncTask = new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            LocationHelper.INSTANCE.updateLocation(getApplicationContext());
                            return null;
                        }
                    };
                    asyncTask.execute();
                }
            }

            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onFinished() {
                super.onFinished();
                viewModel.handleIntent();
                com.calldorado.sdk.SdkFacade.isSdkActive(MainActivity.this);

                if (isAppUpdated()) {
                    Log.d("testInstall", "yes yes");
                    MainActivity.this.saveBoolean("called_name_first_time_open_app", false);
                    if (isCalledNameEnabled()) {
                        MainActivity.this.cnaEnabled = true;
                        MainActivity.this.saveBoolean("called_name_status", true);
                        MainActivity.this.startCNA();
                    } else {
                        MainActivity.this.cnaEnabled = false;
                        MainActivity.this.saveBoolean("called_name_status", false);
                        Log.d("MainActivity", "stopCNA: cns set to false");
                    }
                    return;
                }

                if (!hasCallPermissions()) {

                    if (showDialog) {
                        showAllowPermissionsDialog();
                    }
                } else {
                    if (isFirstTimeOpenApp() && hasCallPermissions()) {
                        MainActivity.this.saveBoolean("called_name_first_time_open_app", false);
                        MainActivity.this.startCNA();
                        Log.w("toggle", "onOptinfinished");
                        MainActivity.this.cnaEnabled = true;
                        MainActivity.this.saveBoolean("called_name_status", true);
                    }
                }
            }

            @Override
            public void onPageStateChanged(String reason, com.calldorado.optin.OptinListener.PageState type) {
                super.onPageStateChanged(reason, type);
            }

        });

        initSdk();
        activateCallBlocking();
        LocationHelper.INSTANCE.updateLocation(this);
    }

    private void processViewState(MainViewData viewData) {
        // With the re-opt-in experiment on and not a first launch, the opt-in flow is skipped.
        // Otherwise it runs, with the permission dialog allowed only when the experiment is on.
        // For example, experiment off gives showOptInFlow(false), which never shows the allow
        // dialog.
        if (viewData.getReOptInExperimentEnabled() && !viewData.isFirstAppLaunch()) {
            viewModel.handleIntent();
        } else {
            showOptInFlow(viewData.getReOptInExperimentEnabled());
        }
    }

    /**
     * Equal first-install and last-update times mean the package was never updated. A failed
     * package lookup returns false.
     */
    public boolean isFirstInstall() {
        try {
            long firstInstallTime = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0).lastUpdateTime;
            return firstInstallTime == lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The inverse timestamp test from isFirstInstall. A failed lookup also returns false here, so
     * in that case both methods return false.
     */
    public boolean isAppUpdated() {
        try {
            long firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
            return firstInstallTime != lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

}
