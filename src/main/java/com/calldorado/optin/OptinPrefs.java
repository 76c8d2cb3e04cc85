/*
 * Keeps the opt-in flow's persistent state in the "optin_prefs" SharedPreferences file behind one
 * process-wide instance. This covers consent and permission flags, a counter, timestamps, and
 * texts and colors that fall back to app resources when nothing is stored. When a FirebaseApp
 * exists at construction, it fetches Remote Config once and copies a fixed set of keys into the
 * same file. Getters such as getScreenOrder and the interval checks therefore return remote values
 * after a successful fetch and built-in defaults before it. Writes use apply(), so they reach disk
 * asynchronously but reads on this instance see them at once.
 */
package com.calldorado.optin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.calldorado.optin.model.PrivacyRegulation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.ArrayList;

public class OptinPrefs {

    private static final String TAG = "m";
    /**
     * Created lazily in getInstance. The Context passed on the first call is kept for the life of
     * the process, and contexts passed later are ignored.
     */
    private static OptinPrefs instance = null;
    /**
     * These three type tags are compared with equals in copyFirebaseValue to choose which typed
     * put to use.
     */
    String typeBoolean = "boolean";
    String typeLong = "long";
    String typeString = "string";
    private Context c = null;
    private SharedPreferences prefs = null;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Called by onRemoteConfigComplete, so only a listener set before the fetch completes hears
     * about it.
     */
    private FetchListener listener = null;

    /**
     * Remote Config is set up only when at least one FirebaseApp is initialized. Otherwise
     * firebaseRemoteConfig stays null, copyFirebaseValue returns early, and remote-backed getters
     * return their local defaults.
     */
    private OptinPrefs(Context c) {
        this.c = c;
        prefs = c.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE);
        if (!FirebaseApp.getApps(c).isEmpty()) {
            Log.e(TAG, "CdoRemoteConfig not starting because Firebase has not been initialized in the app");
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            fetchRemoteConfig();
        }
    }

    /**
     * Marked synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized OptinPrefs getInstance(Context c) {

        if (instance == null) {
            instance = new OptinPrefs(c);
        }

        return instance;
    }

    //storing eulaAccepted
    public void setEulaAccepted(boolean accepted) {
        prefs.edit().putBoolean("optin_eula_accepted", accepted).apply();
    }

    public boolean isEulaAccepted() {
        return prefs.getBoolean("optin_eula_accepted", false);
    }

    //storing ppAccepted
    public void setPpAccepted(boolean accepted) {
        prefs.edit().putBoolean("optin_pp_accepted", accepted).apply();
    }

    public boolean isPpAccepted() {
        return prefs.getBoolean("optin_pp_accepted", false);
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public int getGlobalConsentId() {
        return prefs.getInt("global_consent_id", 0);
    }

    public void setGlobalConsentId(int consentId) {
        prefs.edit().putInt("global_consent_id", consentId).apply();
    }

    public boolean isSellMyInfoEnabled() {
        return prefs.getBoolean("sell_my_info_enabled", false);
    }

    public void setSellMyInfoEnabled(boolean enabled) {
        prefs.edit().putBoolean("sell_my_info_enabled", enabled).apply();
    }

    public boolean isCcpaActivityShown() {
        return prefs.getBoolean("ccpa_activity_shown", false);
    }

    public void setCcpaActivityShown() {
        prefs.edit().putBoolean("ccpa_activity_shown", true).apply();
    }

    public boolean isCcpaDontSaleConsidered() {
        return prefs.getBoolean("ccpa_dontsale_considered", false);
    }

    public void setCcpaDontSaleConsidered() {
        prefs.edit().putBoolean("ccpa_dontsale_considered", true).apply();
    }

    public boolean isCpraActivityShown() {
        return prefs.getBoolean("cpra_activity_shown", false);
    }

    public void setCpraActivityShown() {
        prefs.edit().putBoolean("cpra_activity_shown", true).apply();
    }

    public boolean isCpraLimitUseEnabled() {
        return prefs.getBoolean("cpra_limit_use_enabled", false);
    }

    public void setCpraLimitUseEnabled(boolean enabled) {
        prefs.edit().putBoolean("cpra_limit_use_enabled", enabled).apply();
    }

    public boolean isCpraLimitUseEnabledFirst() {
        return prefs.getBoolean("cpra_limit_use_enabled_first", false);
    }

    public void setCpraLimitUseEnabledFirst() {
        prefs.edit().putBoolean("cpra_limit_use_enabled_first", true).apply();
    }

    public boolean isCpraLimitUseToggled() {
        return prefs.getBoolean("cpra_limituse_toggled", false);
    }

    public void setCpraLimitUseToggled() {
        prefs.edit().putBoolean("cpra_limituse_toggled", true).apply();
    }

    /**
     * Kept in its own preferences file, named like its key and defaulting to true, unlike the
     * other flags that live in prefs.
     */
    public boolean isChineseCtaFirst() {
        return c.getSharedPreferences("optin_cta_chinese_first", Context.MODE_PRIVATE)
                .getBoolean("optin_cta_chinese_first", true);
    }

    public void setChineseCtaFirst(boolean first) {
        c.getSharedPreferences("optin_cta_chinese_first", Context.MODE_PRIVATE)
                .edit().putBoolean("optin_cta_chinese_first", first).apply();
    }

    public boolean isDataSellEnabledFirst() {
        return prefs.getBoolean("data_sell_enabled_first", false);
    }

    public void setDataSellEnabledFirst() {
        prefs.edit().putBoolean("data_sell_enabled_first", true).apply();
    }

    @SuppressLint("ResourceType")
    public ArrayList<Integer> getHeaderColors() {
        ArrayList<Integer> headerColors = new ArrayList<>();
        headerColors.add(Color.parseColor(
                prefs.getString(
                        "textHeaderColorHex",
                        c.getResources().getString(ColorRes.header_text_color)
                )
        ));
        headerColors.add(Color.parseColor(
                prefs.getString(
                        "headerBackgroundColorHex",
                        c.getResources().getString(ColorRes.header_background_color)
                )
        ));

        return headerColors;
    }

    /*
     * Returns whether test legislation mode is enabled
     */
    public boolean isTestLegislationMode() {
        return prefs.getBoolean("test_legislation_mode", false);
    }

    public void enableTestLegislationMode() {
        prefs.edit().putBoolean("test_legislation_mode", true).apply();
    }

    @SuppressLint("ResourceType")
    public int getBodyTextColorMain() {
        // Follows the same rule as the other int color getters: a stored string wins over the
        // resource, and both must parse with Color.parseColor.
        return Color.parseColor(prefs.getString("bodyTextColorMain", c.getResources().getString(ColorRes.body_text_main)));
    }

    @SuppressLint("ResourceType")
    public int getBodyTextColorSecond() {
        return Color.parseColor(prefs.getString("bodyTextColorSecond", c.getResources().getString(ColorRes.body_text_second)));
    }

    @SuppressLint("ResourceType")
    public int getPrimaryColor() {
        String primaryColor = prefs.getString("primaryColorHex", c.getResources().getString(ColorRes.primary_color));
        return Color.parseColor(primaryColor);
    }

    @SuppressLint("ResourceType")
    public String getProgressBarForegroundColor() {
        // Unlike the int color getters, the progress bar getters return the raw color string
        // unparsed, so callers must parse it themselves.
        return prefs.getString("progressBarForegroundColor", c.getString(ColorRes.progress_bar_foreground));
    }

    @SuppressLint("ResourceType")
    public String getProgressBarBackgroundColor() {
        return prefs.getString("progressBarBackgroundColor", c.getString(ColorRes.progress_bar_background));
    }

    @SuppressLint("ResourceType")
    public String getProgressBarTextColor() {
        return prefs.getString("progressBarTextColor", c.getString(ColorRes.cta_text_color));
    }

    @SuppressLint("ResourceType")
    public int getCtaTextColor() {
        return Color.parseColor(prefs.getString("CTATextColor", c.getResources().getString(ColorRes.cta_text_color)));
    }

    public ImageView.ScaleType getImageScaleType() {
        // The stored name must match an ImageView.ScaleType constant exactly, such as
        // "CENTER_CROP". Any other value makes valueOf throw IllegalArgumentException.
        String string = prefs.getString("optinImageScaleType", "FIT_CENTER");
        return ImageView.ScaleType.valueOf(string);
    }

    public String getIntroText() {
        // Each text getter returns the stored override for its key if one exists, otherwise the
        // bundled resource string.
        return prefs.getString("introText", c.getString(StringRes.intro_text));
    }

    public String getLocationPermissionTitle() {
        return prefs.getString("locationPermissionTitleText", c.getString(StringRes.location_permission_title));
    }

    public String getLocationCtaText() {
        return prefs.getString("ctaButtonLocationText", c.getString(StringRes.cta_location));
    }

    public String getContactsPermissionTitle() {
        return prefs.getString("contactsPermissionTitleText", c.getString(StringRes.contacts_permission_title));
    }

    public String getContactsPermissionBody() {
        return prefs.getString("contactsPermissionBodyText", c.getString(StringRes.contacts_permission_body));
    }

    public String getContactsCtaText() {
        return prefs.getString("ctaButtonContactsText", c.getString(StringRes.cta_contacts));
    }

    public String getOverlayPermissionTitle() {
        return prefs.getString("overlayPermissionTitleText", c.getString(StringRes.overlay_permission_title));
    }

    public String getOverlayCtaText() {
        return prefs.getString("ctaButtonOverlayText", c.getString(StringRes.cta_overlay));
    }

    public String getPhonePermissionTitle() {
        return prefs.getString("phonePermissionTitleText", c.getString(StringRes.phone_permission_title));
    }

    public String getPhonePermissionBody() {
        return prefs.getString("phonePermissionBodyText", c.getString(StringRes.phone_permission_body));
    }

    public String getPhoneCtaText() {
        return prefs.getString("ctaButtonPhoneText", c.getString(StringRes.cta_phone));
    }

    public String getChinesePermissionTitle() {
        return prefs.getString("chinesePermissionTitleText", c.getString(StringRes.chinese_permission_title));
    }

    public String getChinesePermissionBody() {
        return prefs.getString("chinesePermissionBodyText", c.getString(StringRes.chinese_permission_body));
    }

    public String getChineseCtaText() {
        return prefs.getString("ctaButtonChineseText", c.getString(StringRes.cta_chinese));
    }

    public String getNotificationTitleText() {
        return prefs.getString("notificationTitleText", c.getString(StringRes.notification_title));
    }

    public String getNotificationBodyText() {
        return prefs.getString("notificationBodyText", c.getString(StringRes.notification_body));
    }

    public void setUserDismissed(String flow) {
        // The key is built per flow, so flow "overlay" gives "overlay_UserDismissed".
        // isUserDismissed reads it with default false.
        prefs.edit().putBoolean(flow + "_UserDismissed", true).apply();
    }

    public boolean isUserDismissed(String flow) {
        return prefs.getBoolean(flow + "_UserDismissed", false);
    }

    public void setUserUpgraded(boolean upgraded) {
        prefs.edit().putBoolean("user_upgraded", upgraded).apply();
    }

    public boolean isUserUpgraded() {
        return prefs.getBoolean("user_upgraded", false);
    }

    public void setThirdPartyList(String list) {
        Log.d(TAG, "list = " + list);
        // Stores the raw string. getThirdPartyList returns null when nothing has been stored.
        prefs.edit().putString("third_party_list", list).apply();
    }

    public String getThirdPartyList() {
        return prefs.getString("third_party_list", null);
    }

    /**
     * privacyRegulation must not be null. It is stored with toString and read back with
     * fromName, so those two must stay inverse.
     */
    public void setTestLegislation(PrivacyRegulation privacyRegulation) {
        prefs.edit().putString("test_legislation", privacyRegulation.toString()).apply();
    }

    public PrivacyRegulation getTestLegislation() {
        // With nothing stored, fromName receives NONE's string.
        return PrivacyRegulation.Companion.fromName(
                prefs.getString(
                        "test_legislation",
                        PrivacyRegulation.NONE.toString()
                )
        );
    }

    public boolean isConsentUpdateShownFirst() {
        // Defaults to true, so it reports true until setConsentUpdateShownFirst(false) is called.
        return prefs.getBoolean("optin_consent_dialog_update_shown_first",
                true
        );
    }

    public void setConsentUpdateShownFirst(boolean shown) {
        prefs.edit()
                .putBoolean("optin_consent_dialog_update_shown_first", shown).apply();
    }

    public boolean isConsentUpdateAcceptedFirst() {
        // Uses the same key that OptinDialog passes to readAndMarkFlag, so either call can set it
        // to true.
        return prefs.getBoolean("optin_consent_dialog_update_accepted_first", false);
    }

    public void setConsentUpdateAcceptedFirst(boolean accepted) {
        prefs.edit()
                .putBoolean(
                        "optin_consent_dialog_update_accepted_first",
                        accepted
                ).apply();
    }

    public void setLocationConsentGiven(boolean given) {
        prefs.edit().putBoolean("location_consent_given", given).apply();
    }

    public boolean isLocationConsentGiven() {
        return prefs.getBoolean("location_consent_given", false);
    }

    public void setLocationPermissionGiven(boolean given) {
        prefs.edit().putBoolean("location_permission_given", given).apply();
    }

    public boolean isLocationPermissionGiven() {
        return prefs.getBoolean("location_permission_given", false);
    }

    public void setLocationPermissionPending(boolean pending) {
        prefs.edit().putBoolean("location_permission_pending", pending).apply();
    }

    public boolean isFromNotification() {
        return prefs.getBoolean("fromNotification", false);
    }

    public void setFromNotification(boolean fromNotification) {
        prefs.edit().putBoolean("fromNotification", fromNotification).apply();
    }

    /**
     * Returns the stored opt-in count.
     */
    public int getOptinCount() {
        return prefs.getInt("optin_count", 0);
    }

    /**
     * Increments the stored opt-in count by 1.
     */
    public void incrementOptinCount() {
        int currentCount = getOptinCount();
        // Reads the count and then writes it in two separate steps. From an empty store the count
        // goes from 0 to 1.
        prefs.edit().putInt("optin_count", currentCount + 1).apply();
    }

    public void setLocationScreenShown(boolean shown) {
        prefs.edit().putBoolean("optin_location_screen_shown", shown).apply();
    }

    public void setOverlayRequested(boolean requested) {
        prefs.edit().putBoolean("optin_overlay_requested", requested).apply();
    }

    public boolean isOverlayRequested() {
        return prefs.getBoolean("optin_overlay_requested", false);
    }

    public boolean isLocationRequested() {
        // Defaults to true, unlike the other requested flags, which default to false.
        return prefs.getBoolean("optin_location_requested", true);
    }

    public void setLocationRequested(boolean requested) {
        prefs.edit().putBoolean("optin_location_requested", requested).apply();
    }

    public boolean isWelcomeRequested() {
        return prefs.getBoolean("optin_welcome_requested", false);
    }

    public void setWelcomeRequested(boolean requested) {
        prefs.edit().putBoolean("optin_welcome_requested", requested).apply();
    }

    /**
     * Returns the flag's previous value and sets it to true.
     *
     * @param flag the flag that should be read and updated.
     * @return previous value of the flag.
     */
    public boolean readAndMarkFlag(String flag) {
        // A missing flag reads as false. The first call returns false and stores true, and every
        // later call returns true.
        boolean value = prefs.getBoolean(flag, false);
        prefs.edit().putBoolean(flag, true).apply();
        return value;
    }

    public String getHeaderTextPhone() {
        // A stored value wins. Otherwise it uses the resource header, unless that resource equals
        // "Optin Test", in which case it uses getAppName. The same rule applies to the four
        // getters below.
        return prefs.getString("headerTextPhone",
                c.getString(StringRes.header_phone).equals("Optin Test") ? getAppName(c) : c.getString(StringRes.header_phone)
        );
    }

    public String getHeaderTextOverlay() {
        return prefs.getString("headerTextOverlay",
                c.getString(StringRes.header_overlay).equals("Optin Test") ? getAppName(c) : c.getString(StringRes.header_overlay)
        );
    }

    public String getHeaderTextLocation() {
        return prefs.getString("headerTextLocation",
                c.getString(StringRes.header_location).equals("Optin Test") ? getAppName(c) : c.getString(StringRes.header_location)
        );
    }

    public String getHeaderTextChinese() {
        return prefs.getString("headerTextChinese",
                c.getString(StringRes.header_chinese).equals("Optin Test") ? getAppName(c) : c.getString(StringRes.header_chinese)
        );
    }

    public String getHeaderTextContacts() {
        return prefs.getString("headerTextContacts",
                c.getString(StringRes.header_contacts).equals("Optin Test") ? getAppName(c) : c.getString(StringRes.header_contacts)
        );
    }

    public String getHeaderTextWelcome() {
        // With nothing stored, this always falls back to the app name.
        return prefs.getString("headerTextWelcome", getAppName(c));
    }

    public void setOptinShownTimestamp(long time) {
        prefs.edit().putLong("optin_shown_timestamp", time).apply();
    }

    public void setNotificationSentTimestamp(long time) {
        prefs.edit().putLong("notification_sent_timestamp", time).apply();
    }

    public long getNotificationSentTimestamp() {
        return prefs.getLong("notification_sent_timestamp", 0L);
    }

    public long getOptinShownTimestamp() {
        Log.d(TAG, "getOptinShownTimestamp: " + prefs.getLong("optin_shown_timestamp", 0));
        return prefs.getLong("optin_shown_timestamp", 0);
    }

    public boolean hasReoptinIntervalPassed() {
        long optinShown = getOptinShownTimestamp();
        long currentTime = System.currentTimeMillis();
        // Counts whole hours since the stored timestamp, truncated by integer division. For
        // example, shown 90 minutes ago gives 5,400,000 / 3,600,000 = 1 hour. When neither the
        // timestamp nor the interval is stored, both are 0 and the result is true.
        long hoursPast = (currentTime - optinShown) / (60 * 60 * 1000);
        Log.d(TAG, "timeIntervalPast: hours past = " + hoursPast);
        return hoursPast >= getReoptinIntervalHours();
    }

    public boolean hasNotificationIntervalPassed() {
        long notificationSent = getNotificationSentTimestamp();
        long currentTime = System.currentTimeMillis();
        // Uses the same whole-hour arithmetic as hasReoptinIntervalPassed, against the
        // notification timestamp and its own interval, which defaults to 0.
        long hoursPast = (currentTime - notificationSent) / (60 * 60 * 1000);
        Log.d(TAG, "timeIntervalPast: hours past = " + hoursPast);
        return hoursPast >= getNotificationIntervalHours();
    }

    private long getReoptinIntervalHours() {
        Log.d(TAG, "getReoptinIntervalHours: " + prefs.getLong("firebase_reoptin_interval_hours", 0L));
        // Stays 0 until Remote Config supplies firebase_reoptin_interval_hours through
        // copyFirebaseValue.
        return prefs.getLong("firebase_reoptin_interval_hours", 0L);
    }

    public boolean isFirebaseShouldSendNotification() {
        return prefs.getBoolean("firebase_should_send_notification", true);
    }

    public long getNotificationIntervalHours() {
        return prefs.getLong("firebase_notification_interval_hours", 0L);
    }

    public long getOverlayTutorialDelayMs() {
        // This delay and the transition value below keep their local defaults (700 and 2) until a
        // remote value is copied under the same key.
        return prefs.getLong("firebase_overlay_tutorial_delay_ms", 700L);
    }

    public long getOptinTransitionAnimation() {
        return prefs.getLong("firebase_optin_transition_animation", 2L);
    }

    public boolean isForcedOverlay() {
        Log.d(TAG, "Forced Overlay" + prefs.getBoolean("optin_overlay_forced", false));
        return prefs.getBoolean("optin_overlay_forced", false);
    }

    private void fetchRemoteConfig() {
        if (firebaseRemoteConfig == null) {
            return;
        }
        // A minimum fetch interval of 0 lets each fetch go to the server instead of reusing a
        // cached result.
        FirebaseRemoteConfigSettings mConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0)
                        .build();

        firebaseRemoteConfig.setConfigSettingsAsync(mConfigSettings);
        Task<?> fetchTask = firebaseRemoteConfig.fetchAndActivate();
        // Tasks listeners added without an executor run on the main thread, so
        // onRemoteConfigComplete writes prefs there.
        fetchTask.addOnCompleteListener(this::onRemoteConfigComplete);
    }

    public static String getAppName(Context c) {
        ApplicationInfo applicationInfo = c.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used.
        // Otherwise the localized resource string is returned.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : c.getString(stringId);
    }


    private void onRemoteConfigComplete(Task<?> task) {
        // On success it copies these nine keys into prefs. On failure nothing is copied and
        // earlier values stay. The listener is called in both cases.
        if (task.isSuccessful()) {
            Log.d(TAG, "onComplete: SUCEESS");
            copyFirebaseValue("firebase_should_send_notification", typeBoolean);
            copyFirebaseValue("firebase_screens_order", typeString);
            copyFirebaseValue("firebase_screens_order_q", typeString);
            copyFirebaseValue("firebase_overlay_tutorial_delay_ms", typeLong);
            copyFirebaseValue("firebase_reoptin_interval_hours", typeLong);
            copyFirebaseValue("firebase_optin_transition_animation", typeLong);
            copyFirebaseValue("firebase_notification_interval_hours", typeLong);
            copyFirebaseValue("optin_overlay_forced", typeBoolean);
            copyFirebaseValue("firebase_optin_overlay_a11_strategy", typeLong);
        } else {
            Log.d(TAG, "onComplete: Not successful " + task.getException());
        }

        if (listener != null) {
            listener.onConfigFetched();
        }
    }

    private void copyFirebaseValue(String id, String type) {
        if (firebaseRemoteConfig == null) return;
        // Only values whose source is remote are written, so keys that Remote Config does not
        // define keep the local defaults in the getters.
        FirebaseRemoteConfigValue value = firebaseRemoteConfig.getValue(id);

        // 2 is the remote value source
        if (value.getSource() != 2) {
            Log.d(TAG, "setFirebasePreference: key does NOT exist in firebase: " + id);
            return;
        }

        Log.d(TAG, "setFirebasePreference: key exists in firebase: " + id + " = " + value.asString());
        SharedPreferences.Editor editor;
        if (type.equals(typeBoolean)) {
            // Boolean and long values build an editor that is applied at the end. Strings are
            // applied directly, and an unrecognized type tag writes nothing. asBoolean and asLong
            // throw IllegalArgumentException when the remote string cannot be converted.
            editor = prefs.edit().putBoolean(id, value.asBoolean());
        } else if (type.equals(typeString)) {
            prefs.edit().putString(id, value.asString()).apply();
            Log.d(TAG, "saveConfigFromFirebase: " + id + " " + value.asString());
            return;
        } else if (type.equals(typeLong)) {
            editor = prefs.edit().putLong(id, value.asLong());
        } else {
            return;
        }
        editor.apply();
    }

    public long getOptinOverlayA11Strategy() {
        return prefs.getLong("firebase_optin_overlay_a11_strategy", 0L);

    }

    public String getOverlayA11StrategyName() {
        long strategyInt = prefs.getLong("firebase_optin_overlay_a11_strategy", 0L);

        // Maps the stored values 0 to 3 to names. Any other value, such as 7, gives "unknown".
        if (strategyInt == 0L) {
            return "previous_version";
        } else if (strategyInt == 1L) {
            return "finger_constant";
        } else if (strategyInt == 2L) {
            return "animated";
        } else if (strategyInt == 3L) {
            return "search_constant";
        }

        return "unknown";
    }

    public ArrayList<String> getScreenOrder() {
        String order;
        // On API 29 (Android 10) and above it reads the _q key with its own default order,
        // otherwise the plain key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            order = prefs.getString("firebase_screens_order_q", "welcome,overlay,location,chinese");
        } else {
            order = prefs.getString("firebase_screens_order", "welcome,location,chinese,overlay");
        }
        // Splits on commas without trimming, so each token must match a case exactly. Unrecognized
        // tokens are dropped. For example, "welcome, location,overlay" gives [WelcomePage,
        // OverlayPage], because " location" has a leading space.
        String[] orders = order.split(",");

        ArrayList<String> pageKeys = new ArrayList<String>();

        for (int i = 0; i < orders.length; i++) {
            String pageKey = "";
            switch (orders[i]) {
                case "location":
                    pageKey = "LocationPage";
                    break;
                case "chinese":
                    pageKey = "ChinesePage";
                    break;
                case "overlay":
                    pageKey = "OverlayPage";
                    break;
                case "welcome":
                    pageKey = "WelcomePage";
                    break;
            }
            if (!pageKey.equals("")) {
                pageKeys.add(pageKey);
            }
        }

        return pageKeys;
    }

    public void setListener(FetchListener listener) {
        this.listener = listener;
    }

    /**
     * This interface is package-private, so only classes in this package can implement it and
     * register through setListener.
     */
    interface FetchListener {
        void onConfigFetched();
    }


}
