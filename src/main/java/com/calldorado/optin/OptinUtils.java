/*
 * Helper routines for the consent flow: they decide from stored preferences, permission state and
 * device region whether consent screens or notices apply, turn marked-up text into tappable links
 * that open a browser and log events, and post a reminder notification. Region checks resolve a
 * two-letter country from the SIM, then the network (or a system property on CDMA phones), then
 * the locale, and pair it with the default time zone, unless a test legislation stored in
 * preferences overrides them. Most state lives in the shared OptinPrefs instance, which these
 * methods both read and update.
 */
package com.calldorado.optin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationCompat;

import com.calldorado.optin.model.LinkSpan;
import com.calldorado.optin.model.PrivacyRegulation;
import com.calldorado.optin.pages.PermissionHelper2;
import com.calldorado.optin.pages.ChinesePageHelper;
import com.calldorado.optin.pages.LocationPermissionHelper;
import com.calldorado.optin.pages.OverlayPermissionChecker;

import java.lang.reflect.Method;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OptinUtils
{

    /**
     * Shared by every log call here and handed out through getLogTag, which the clickable span's
     * draw callback uses.
     */
    private static final String logTag = "y";

    /**
     * A fixed id, so each new reminder replaces the previous one in the shade instead of stacking.
     */
    static public int notificationId = 114234;
    /**
     * Used both to create the channel and to build the notification; on API 26 and later a
     * notification posted to a channel that does not exist is not shown, so the two must match.
     */
    static public String notificationChannelId = "11443365";
    /**
     * Key of the boolean extra put on the broadcast that the notification fires.
     */
    public static String fromNotificationKey = "from_notification";

    private static void openInBrowser(@NonNull final Context context, @NonNull final String link)
    {
        Intent launchStandardBrowser;
        launchStandardBrowser = new Intent();
        launchStandardBrowser.setAction(Intent.ACTION_VIEW);
        launchStandardBrowser.addCategory(Intent.CATEGORY_BROWSABLE);

        // The link is parsed as given, so it must be a full URI with a scheme for a browser to
        // resolve it.
        launchStandardBrowser.setData(Uri.parse(link));
        context.startActivity(launchStandardBrowser);
    }

    public static boolean canShowOptin(Activity actvity)
    {
        // All four checks must pass, and evaluation stops at the first one that returns false.
        return (
                PermissionHelper2.isPermissionPageSkippable(actvity) &&
                        LocationPermissionHelper.isCoarseLocationGranted(actvity)
                        && OverlayPermissionChecker.hasOverlayPermission(actvity)
                        && ChinesePageHelper.isChineseFlowPending(actvity));


    }

    /**
     * Receives the visible text of the tapped link, before the browser is opened.
     */
    public interface OnLinkClickListener
    {
        void onLinkClick(String clickString);
    }

    /**
     * Sends one explicit broadcast with action custom_firebase_event to each app component
     * registered for it, carrying the event name, a fixed event type and the text; any exception
     * is caught and printed, so the caller never sees a failure.
     */
    public static void sendFirebaseEvent(@NonNull Context context, String eventName,
                                         String fullText)
    {
        try
        {
            Intent intent = new Intent("custom_firebase_event");
            // This list, queried with no flags, is what gets iterated; hasFirebaseReceiver runs
            // its own second query only to decide whether to send at all.
            List<ResolveInfo> receivers = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);

            if (hasFirebaseReceiver(context))
            {
                Log.d(logTag, "sendFirebaseEventIfPossible() "
                        + " eventName = " + eventName + ", fullText = " + fullText);

                for (ResolveInfo resolveInfo : receivers)
                {
                    ComponentName componentName = new ComponentName(
                            resolveInfo.activityInfo.applicationInfo.packageName,
                            resolveInfo.activityInfo.name);
                    // The extras are identical on each pass and only the component changes, so
                    // every receiver gets the same payload.
                    intent.putExtra("eventName", eventName);
                    intent.putExtra("eventType", "firebase");
                    intent.putExtra("fullText", fullText);
                    // Naming the component makes the broadcast explicit, which manifest-declared
                    // receivers need on API 26 and later, where implicit broadcasts to them are
                    // mostly not delivered.
                    intent.setComponent(componentName);
                    context.sendBroadcast(intent);
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Turns the first match of each LinkSpan's pattern into a bold, coloured clickable span and
     * returns the whole text with those spans in place; spans are applied in the order given.
     */
    public static SpannableStringBuilder highlightTextAndAddUrls(@NonNull Context context,
                                                                 final OnLinkClickListener onLinkClickListener, String inputString,
                                                                 boolean exactMatch, LinkSpan... linkSpans
    )
    {

        SpannableStringBuilder highlightTextAndAddUrlSpan = new SpannableStringBuilder(
                inputString);

        for (LinkSpan linkSpan : linkSpans)
        {

            String highlightAndUrlPattern = linkSpan.getPattern();

            // In delimiter mode the pattern is quoted and wrapped, so with pattern "##" the text
            // "Read ##terms## now" matches "##terms##" and group 1 is "terms".
            if (!exactMatch)
            {
                highlightAndUrlPattern = Pattern.quote(linkSpan.getPattern()) + "(.*?)" + Pattern.quote(
                        linkSpan.getPattern());
            }

            // In exact mode the pattern is compiled as a raw regular expression, so its
            // metacharacters keep their regex meaning.
            Pattern pattern = Pattern.compile(highlightAndUrlPattern);

            // The matcher runs over the builder itself, so each later LinkSpan searches text
            // already changed by the earlier ones.
            Matcher matcher = pattern.matcher(highlightTextAndAddUrlSpan);

            // Only the first match is replaced; further occurrences of the same pattern stay plain
            // text.
            if (matcher.find())
            {
                // With a capturing group only the text inside it is shown, as in "terms" above; a
                // pattern without groups shows the whole match.
                String matchedTextToHighlight =
                        matcher.groupCount() > 0 ? matcher.group(1) : matcher.group(0);

                if (matchedTextToHighlight != null)
                {
                    SpannableString highlightedTextSpan = createClickableSpan(context,
                            onLinkClickListener, matchedTextToHighlight, linkSpan.getUrl(),
                            linkSpan.getEventName());

                    // The whole match, delimiters included, is replaced, so "Read ##terms## now"
                    // becomes "Read terms now" with "terms" clickable and the text shortened by
                    // four characters.
                    highlightTextAndAddUrlSpan.replace(matcher.start(), matcher.end(),
                            highlightedTextSpan);
                    Log.d(logTag, "highLightTextAndAddUrlPattern: success");
                }
                else
                {
                    Log.d(logTag, "highLightTextAndAddUrlPattern:" +
                            " matchedTextToHighlight == null");
                }
            }
            else
            {
                Log.d(logTag, "highLightTextAndAddUrlPattern: "
                        + "no match on " + highlightAndUrlPattern + " found");
            }

        }
        return highlightTextAndAddUrlSpan;
    }

    /**
     * Wraps the whole input in one clickable span that notifies the listener, opens the URL and
     * logs the event on tap; an empty input comes back as a plain string with no span.
     */
    public static SpannableString createClickableSpan(
            @NonNull final Context context,
            final OnLinkClickListener onLinkClickListener,
            final String inputString,
            final String finalUrl,
            final String eventName)

    {
        Log.i(logTag, "Url = " + finalUrl + ", inputString = " + inputString);
        SpannableString clickableSpan;

        clickableSpan = new SpannableString(
                inputString);

        if (inputString.length() > 0)
        {

            clickableSpan.setSpan(new ClickableSpan()
            {

                @Override
                public void onClick(View view)
                {
                    // Order on tap: listener first, then the browser, then the event log, which is
                    // skipped when no event name is given.
                    if (onLinkClickListener != null)
                    {
                        onLinkClickListener.onLinkClick(inputString);
                    }
                    launchUrlFromSpan(context, finalUrl);
                    if (eventName != null)
                    {
                        EventLogger.logEvent(context, eventName);
                    }


                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds)
                {
                    super.updateDrawState(ds);
                    Log.d(getLogTag(), "updateDrawState: ");
                    // The colour is read from preferences on every redraw, so a changed primary
                    // colour shows the next time the text is drawn.
                    ds.setColor(OptinPrefs.getInstance(context).getPrimaryColor());
                    ds.setUnderlineText(false);
                    ds.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                }
            }, 0, inputString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return clickableSpan;
    }

    /**
     * Package-private entry used by the span's click handler; it only forwards to openInBrowser.
     */
    static void launchUrlFromSpan(@NonNull final Context context, final String url)
    {
        openInBrowser(context, url);
    }

    public static boolean shouldShowCcpaLocationOptin(Context context)
    {
        // True only in the CCPA region (or its test legislation), on API 30 or lower, and with the
        // limit-use preference on.
        return (isCcpaRegion(context) && Build.VERSION.SDK_INT <= 30
                && OptinPrefs.getInstance(context).isCpraLimitUseEnabled());

    }

    public static boolean hasLocationPermission(Context context)
    {
        // Either location permission is enough.
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Reports whether the permission appears in the package's declared permission list; grant
     * state is not consulted, and a failed package lookup gives false.
     */
    public static boolean hasPermission(Context cxt, String permission)
    {
        try
        {
            PackageInfo info = cxt.getPackageManager().getPackageInfo(
                    cxt.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info != null ? info.requestedPermissions : new String[0];

            for (String perm : permissions)
            {
                if (perm.equals(permission))
                {
                    return true;
                }
            }

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public static void sendPermissionNotification(Context context)
    {
        Log.d(logTag, "sendPermissionNotificatioin");

        OptinPrefs op = OptinPrefs.getInstance(context);
        // Nothing is posted until the interval stored in preferences has passed since the last
        // one.
        if (op.hasNotificationIntervalPassed())
        {
            Log.d(logTag, "sendPermissionNotificatioin: Time for sending notification");
            // The timestamp is stored before posting, so the next interval counts from this
            // attempt.
            op.setNotificationSentTimestamp(System.currentTimeMillis());
            // The channel must exist before notify is called on API 26 and later.
            createNotificationChannel2(context);

            Intent broadcast = new Intent(context, OptinNotificationBroadcast.class);
            broadcast.putExtra(fromNotificationKey, true);
            // The preference is set as soon as the notification is posted, not when it is tapped.
            op.setFromNotification(true);
            // Request code 0 and no update flag, so repeated calls reuse a matching pending
            // broadcast; FLAG_IMMUTABLE is required when targeting API 31 and later.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadcast,
                    PendingIntent.FLAG_IMMUTABLE);

            // Priority 0 is the default priority level, the value NotificationCompat uses on
            // versions before channels.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, notificationChannelId)
                    .setSmallIcon(R.drawable.optin_notification_icon)
                    .setContentTitle(op.getNotificationTitleText())
                    .setContentText(op.getNotificationBodyText())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(0);
            EventLogger.logEvent(context, "optin_notification_shown");

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(
                    context);
            notificationManager.notify(notificationId, builder.build());

        }
    }

    /**
     * Does nothing below API 26; calling it again with the same id does not create a second
     * channel.
     */
    private static void createNotificationChannel2(@NonNull final Context context)
    {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = context.getString(R.string.notification_channel_name);
            String description = context.getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(notificationChannelId, name,
                    importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(
                    NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static boolean isOptinPending(final Context context)
    {
        OptinPrefs op = OptinPrefs.getInstance(context);

        // Pending only when the stored count is exactly 1 and the user was not marked as upgraded
        // by isAppUpdated.
        return op.getOptinCount() == 1 && !op.isUserUpgraded();

    }

    public static boolean isOptinRequired(Context context)
    {
        OptinPrefs op = OptinPrefs.getInstance(context);

        // Both the EULA and the privacy policy must be accepted for this to return true.
        return op.isEulaAccepted() && op.isPpAccepted();
    }

    // True when the consent id passed in the launch intent differs from the stored one
    public static boolean isConsentIdChanged(OptinActivity activity)
    {
        if (activity.getIntent() != null)
        {
            OptinPrefs op = OptinPrefs.getInstance(activity);

            // A launch intent without the extra yields 0, so it counts as changed whenever the
            // stored id is not 0.
            return getIntentConsentId(activity) != op.getGlobalConsentId();
        }
        return false;
    }

    public static void updateLocationPermissionState(Context context)
    {
        // Only fine location clears the pending flag; coarse alone leaves it, and nothing here
        // ever sets it back to true.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            OptinPrefs.getInstance(context).setLocationPermissionPending(false);
        }
    }

    public static int getIntentConsentId(OptinActivity activity)
    {
        Intent intent = activity.getIntent();
        // Defaults to 0 both when the intent is null and when the extra is absent.
        return intent != null ? intent.getIntExtra("bundle_extra_consent_id", 0) : 0;
    }

    public static String getOptinMessage(Context context)
    {
        // Every occurrence of the placeholder is replaced with the app label, or "Unknown" if the
        // label cannot be read.
        return context.getString(R.string.optin_message)
                .replace("###app_name###", getAppName(context));
    }

    public static boolean isAppUpdated(Context context)
    {
        boolean appUpdated = false;
        try
        {
            // The two timestamps differ only after the package has been updated since its first
            // install.
            if (context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).firstInstallTime
                    != context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).lastUpdateTime)
            {
                appUpdated = true;

            }

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        if (appUpdated)
        {
            // Once set, the upgraded flag is never cleared here, which also makes isOptinPending
            // false from then on.
            OptinPrefs.getInstance(context).setUserUpgraded(true);
        }

        return appUpdated;
    }

    public static int getTargetSdkVersion(Context context)
    {
        // Stays 0 if the lookup throws.
        int targetSdkVersion = 0;

        try
        {
            targetSdkVersion = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0).targetSdkVersion;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return targetSdkVersion;
    }

    public static Drawable tintDrawable(@NonNull Drawable drawable, int colour)
    {
        // The multiply colour is black, so each pixel's RGB becomes 0 plus the add colour: any
        // opaque pixel turns into the given colour, while the filter leaves alpha alone and keeps
        // the shape.
        LightingColorFilter filter =
                new LightingColorFilter(Color.parseColor("#FF000000"), colour);
        if (drawable != null)
        {
            drawable.setColorFilter(filter);
        }
        return drawable;
    }

    public static boolean isOptinRegion()
    {
        // Both helpers below return false, so this returns false as well.
        return OptinUtils.isEuOptinEnabled() || OptinUtils.isUsOptinEnabled();
    }

    public static boolean isCpaRegion(Context context)
    {
        // In test legislation mode the stored regulation decides and the device region is ignored.
        if (OptinPrefs.getInstance(context).isTestLegislationMode())
        {
            return OptinPrefs.getInstance(context)
                    .getTestLegislation() == PrivacyRegulation.CPA;
        }
        String userCountry = getCountryCode(context);
        // getCountryCode returns two letters or an empty string, so this contains check matches
        // only "us".
        if (userCountry.toLowerCase().contains("us"))
        {
            TimeZone timeZone = TimeZone.getDefault();

            // The ID and the display name are both checked; the display name follows the default
            // locale, so the English name matches only under an English locale.
            if (timeZone.getID().contains("Denver") ||
                    timeZone.getID().contains("Phoenix") ||
                    timeZone.getDisplayName().contains("Mountain Standard Time"))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isEasternUsRegion(Context context)
    {
        if (OptinPrefs.getInstance(context).isTestLegislationMode())
        {
            // Either of the two eastern regulations counts in test mode.
            return OptinPrefs.getInstance(context)
                    .getTestLegislation() == PrivacyRegulation.CTDPA
                    || OptinPrefs.getInstance(context)
                    .getTestLegislation() == PrivacyRegulation.VCDPA;
        }

        String userCountry = getCountryCode(context);

        if (userCountry.toLowerCase().contains("us"))
        {
            TimeZone timeZone = TimeZone.getDefault();

            // A zone ID such as "America/New_York" matches here.
            if (timeZone.getID().contains("New_York") ||
                    timeZone.getDisplayName().contains("Eastern Standard Time"))
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isCcpaRegion(Context context)
    {
        if (OptinPrefs.getInstance(context).isTestLegislationMode())
        {
            return OptinPrefs.getInstance(context)
                    .getTestLegislation() == PrivacyRegulation.CCPA;
        }

        String userCountry = getCountryCode(context);

        if (userCountry.toLowerCase().contains("us"))
        {
            TimeZone timeZone = TimeZone.getDefault();

            // A zone ID such as "America/Los_Angeles" matches here.
            if (timeZone.getID().contains("Los_Angeles") ||
                    timeZone.getDisplayName().contains("Pacific Standard Time"))
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isUsOptinEnabled()
    {
        return false;
    }

    public static boolean isEuOptinEnabled()
    {
        return false;
    }

    static String getLogTag()
    {
        return logTag;
    }


    private static boolean hasFirebaseReceiver(@NonNull final Context context)
    {
        // Only the count of receivers matters; an empty result is logged and gives false.
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(new Intent("custom_firebase_event"),
                        PackageManager.GET_META_DATA);

        if (receivers.size() > 0)
        {
            return true;
        }
        else
        {
            Log.d(logTag, "failed to find a receiver for firebase events");
        }
        return false;
    }

    public static int dpToPx(@NonNull Context context, final int dp)
    {
        // The value is rounded up, so 10 dp at density 2.75 gives 27.5 and becomes 28; abs makes a
        // negative input give a positive size.
        return (int) Math.abs(Math.ceil(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        context.getResources().getDisplayMetrics())));
    }

    public static int getScreenWidth(Context context)
    {
        // Width in pixels of the current display metrics, which depends on the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static String getCountryCode(Context context)
    {

        // Sources are tried in order SIM, network, then locale; only a two-letter result is
        // accepted, and every accepted value is lowercased.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null)
        {
            String simCountry = tm.getSimCountryIso();

            if (simCountry != null && simCountry.length() == 2)
            {
                return simCountry.toLowerCase();
            }
            String networkCountry;

            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
            {
                // On CDMA phones the country comes from a system property, since the network ISO
                // is not used for that phone type here.
                networkCountry = getCountryFromSystemProperty();
            }
            else
            {
                //works for gsm I guess
                networkCountry = tm.getNetworkCountryIso();
            }

            if (networkCountry != null && networkCountry.length() == 2)
            {
                return networkCountry.toLowerCase();
            }
        }

        String userCountry;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            userCountry =
                    context.getResources().getConfiguration()
                            .getLocales().get(0).getCountry();
        }
        else
        {
            //noinspection deprecation
            userCountry = context.getResources().getConfiguration().locale.getCountry();
        }

        // An empty string is returned when no source yields two letters, and the region checks
        // then treat the device as outside the US.
        if (userCountry.length() == 2)
        {
            return userCountry.toLowerCase();
        }
        return "";
    }

    // Maps the mobile country code of the CDMA home operator to a country code
    @SuppressLint("PrivateApi")
    private static String getCountryFromSystemProperty()
    {
        String line = null;
        try
        {
            // The class is reached through reflection; any failure lands in the catch below and
            // leaves the result null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            String operator = (String) get.invoke(c, "ro.cdma.home.operator.numeric");

            int processedLine = 0;
            // Operators that are empty or shorter than three characters leave the code at 0, which
            // falls to the default case.
            if (!TextUtils.isEmpty(operator) && operator.length() >= 3)
            {
                // Only the first three digits are used, so an operator "310120" gives 310 and the
                // result "US"; a non-numeric prefix throws and is caught, returning null.
                processedLine = Integer.parseInt(operator.substring(0, 3));
            }

            // Several codes can map to one country, as with the four cases that all give "US";
            // unknown codes give null, and the caller then falls back to the locale.
            switch (processedLine)
            {
                case 204:
                    line = "NL";
                    break;
                case 232:
                    line = "AT";
                    break;
                case 247:
                    line = "LV";
                    break;
                case 255:
                    line = "UA";
                    break;
                case 262:
                    line = "DE";
                    break;
                case 283:
                    line = "AM";
                    break;
                case 310:
                case 311:
                case 312:
                case 316:
                    line = "US";
                    break;
                case 330:
                    line = "PR";
                    break;
                case 414:
                    line = "MM";
                    break;
                case 434:
                    line = "UZ";
                    break;
                case 450:
                    line = "KR";
                    break;
                case 455:
                    line = "MO";
                    break;
                case 460:
                    line = "CN";
                    break;
                case 619:
                    line = "SL";
                    break;
                case 634:
                    line = "SD";
                    break;
                default:
                    line = null;
                    break;
            }

        } catch (Exception e)
        {
            //The system property could not be read, so no country is returned
        }
        return line;
    }

    public static String getAppName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try
        {
            // The package name is taken from the context's own application info.
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException ignored)
        {
            ignored.printStackTrace();
        }
        // The label is cast straight to String, and "Unknown" is the fallback when the lookup
        // fails.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }
}
