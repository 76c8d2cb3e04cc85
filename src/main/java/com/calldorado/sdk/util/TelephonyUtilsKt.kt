/*
 * Gathers device, network, locale and package facts that the SDK reads during setup, ad decisions
 * and call screens. Many helpers query Android system services or the PackageManager directly and
 * turn failures into false, an empty string or 0, so callers need not handle exceptions. Lasting
 * state lives outside these functions: one-time flags and CCPA settings in the passed
 * PreferenceStore, and test switches in the cdo_ads config. isUsingMobileDataAsync answers through
 * a callback after the telephony service's first display-info event.
 */
package com.calldorado.sdk.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import android.text.format.DateUtils
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.preferences.PreferenceStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the IO dispatcher because the advertising-ID lookup blocks; a null ID or any exception
 * yields "".
 */
suspend fun fetchAdvertisingId(context: Context): String = withContext(Dispatchers.IO) {
    try {
        val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        advertisingIdInfo.id ?: ""
    } catch (_: Exception) {
        ""
    }
}

/**
 * The flag is written before the stat is sent, so sdk_first_handshake goes out at most once while
 * the store keeps the flag.
 */
fun markFirstHandshakeReported(preferencesManager: PreferenceStore) {
    if (!preferencesManager.getBoolean("wasFirstHandshakeReported", false)) {
        preferencesManager.putBoolean("wasFirstHandshakeReported", true)
        CalldoradoCore.SdkHelper.sendStat(
            "sdk_first_handshake", "OPTIN"
        )
    }
}

/**
 * Same once-only pattern, keyed by wasFirstSdkStartReported.
 */
fun markFirstSdkStartReported(preferencesManager: PreferenceStore) {
    if (!preferencesManager.getBoolean("wasFirstSdkStartReported", false)) {
        preferencesManager.putBoolean("wasFirstSdkStartReported", true)
        CalldoradoCore.SdkHelper.sendStat(
            "first_sdk_start_call", "OPTIN"
        )
    }
}

fun openAppSettings(context: Context) {
    Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + context.packageName),
    ).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        // Assigning flags replaces any earlier flags, leaving exclusion from recents as the only
        // one.
        flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    }.also { context.startActivity(it) }
}

private fun isTestDevice(): Boolean =
    CalldoradoCore.SdkHelper.getConfigBoolean("cdo_ads", "test_device", false)

@RequiresApi(Build.VERSION_CODES.R)
fun isHighSpeedDisplayInfo(info: TelephonyDisplayInfo): Boolean = isHighSpeedOverride(info)

/**
 * A null context gives false. From API S the overlay permission is checked; older versions return
 * true.
 */
fun canShowOverlay(context: Context?): Boolean {
    context ?: return false
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) canDrawOverlays(context) else true
}

/**
 * Answers false at once when there is no TelephonyManager, the API is below R, or setup throws;
 * otherwise it answers on the first display-info event. True means a high-speed override type with
 * mobile data enabled.
 */
fun isUsingMobileDataAsync(context: Context, callback: (isUsingMobileData: Boolean) -> Unit) {
    try {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return callback(false)

        // Events arrive on the main thread through the context's main executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager.registerTelephonyCallback(
                context.mainExecutor, object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
                    @RequiresApi(Build.VERSION_CODES.R)
                    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
                    override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                        // Unregistering first makes this one-shot, so later display changes do not
                        // call callback again.
                        telephonyManager.unregisterTelephonyCallback(this)
                        if (ContextCompat.checkSelfPermission(
                                context, Manifest.permission.READ_PHONE_STATE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return callback(false)
                        }
                        // Example: an NR_NSA override with data enabled gives true; an override of
                        // NONE gives false whatever the data setting.
                        callback(isHighSpeedDisplayInfo(telephonyDisplayInfo) && telephonyManager.isDataEnabled)
                    }
                })
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            telephonyManager.listen(object : PhoneStateListener() {
                @RequiresApi(Build.VERSION_CODES.R)
                @Deprecated("Deprecated in Java")
                @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
                @SuppressLint("MissingPermission")
                override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                    // An event mask of 0 removes the listener, matching the S branch's one-shot
                    // behaviour.
                    telephonyManager.listen(this, 0)
                    if (ContextCompat.checkSelfPermission(
                            context, Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return callback(false)
                    }
                    super.onDisplayInfoChanged(telephonyDisplayInfo)
                    callback(isHighSpeedDisplayInfo(telephonyDisplayInfo) && telephonyManager.isDataEnabled)
                }
            }, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)
        } else {
            callback(false)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        callback(false)
    }
}

/**
 * Treats totalTime as seconds, showing hours:minutes from one hour up and minutes:seconds below.
 * Example: 3725 gives hours 1 and minutes 2, so "01:02"; 125 gives "02:05".
 */
fun formatDuration(totalTime: Long): String {
    val hours = (totalTime / 3600).toInt()
    val minutes = ((totalTime % 3600) / 60).toInt()
    val seconds = (totalTime % 60).toInt()

    return if (hours > 0) {
        String.format("%02d:%02d", hours, minutes)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * If the package lookup throws, name and code both stay "". The Int versionCode is appended as
 * decimal text.
 */
fun getAppVersionInfo(context: Context): AppVersionInfo {
    var versionName = ""
    var versionCode = ""
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        versionName += packageInfo.versionName
        versionCode += packageInfo.versionCode
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return AppVersionInfo(versionName, versionCode)
}

/**
 * Reads a system property through reflection and takes its first three digits as a mobile country
 * code. Example: a value starting 310 maps to "US". A value shorter than three characters, an
 * unlisted code or a failure gives "".
 */
fun getCountryFromCdmaOperator(): String {
    return try {
        val systemProperties = Class.forName("android.os.SystemProperties")
        val method = systemProperties.getMethod("get", String::class.java)
        val operator = method.invoke(systemProperties, "ro.cdma.home.operator.numeric") as String?
        val mcc = if (operator.isNullOrEmpty() || operator.length < 3) 0 else operator.substring(0, 3).toInt()
        when (mcc) {
            232 -> "AT"
            255 -> "UA"
            283 -> "AM"
            247 -> "LV"
            204 -> "NL"
            262 -> "DE"
            330 -> "PR"
            414 -> "MM"
            434 -> "UZ"
            455 -> "MO"
            450 -> "KR"
            460 -> "CN"
            619 -> "SL"
            634 -> "SD"
            310, 311, 312, 316 -> "US"
            else -> ""
        }
    }catch (ex : Exception){
        ex.printStackTrace()
        ""
    }
}

/**
 * Gives kbps estimates for the active network; both stay 0 when no capabilities are returned.
 */
fun getConnectionSpeed(context: Context): SpeedResult {
    val speedResult = SpeedResult()
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkCapabilities =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    networkCapabilities?.let {
        speedResult.downSpeed = it.linkDownstreamBandwidthKbps
        speedResult.upSpeed = it.linkUpstreamBandwidthKbps
    }

    return speedResult
}

/**
 * Lowercases with the English locale so the result does not depend on device language; any failure
 * yields "".
 */
fun getNetworkCountryCode(context: Context): String {
    return try {
        val telephonyManager =
            context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        telephonyManager.networkCountryIso?.lowercase(Locale.ENGLISH) ?: ""
    } catch (_: Exception) {
        ""
    }
}

/**
 * Keeps the first two-letter value from, in order: SIM country, then the CDMA operator property
 * (CDMA phones) or the network country, then the first locale's country. Example: empty SIM and
 * network "DE" give "de"; with no match it returns "".
 */
fun getCountryCode(context: Context): String {
    val telMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    var countryCode = telMgr.simCountryIso
    if (countryCode != null && countryCode.length == 2) {
        return countryCode.lowercase(Locale.getDefault())
    }
    countryCode = if (telMgr.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
        getCountryFromCdmaOperator()
    } else {
        telMgr.networkCountryIso
    }
    if (countryCode != null && countryCode.length == 2) {
        return countryCode.lowercase(Locale.getDefault())
    }
    val configuration = context.resources.configuration
    countryCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales[0].country
    } else {
        configuration.locale.country
    }
    return if (countryCode != null && countryCode.length == 2) {
        countryCode.lowercase(Locale.getDefault())
    } else ""
}

/**
 * Returns null when the manifest meta-data lacks the key, and "" when the lookup throws, including
 * when the app has no meta-data.
 */
fun getApiToken(context: Context): String? {
    return try {
        val ai = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        val bundle = ai.metaData
        bundle.getString("com.calldorado.apiToken")
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Same null and "" outcomes as getApiToken, for the appKey entry.
 */
fun getAppKey(context: Context): String? {
    return try {
        val ai = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        val bundle = ai.metaData
        bundle.getString("com.calldorado.appKey")
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Only LTE Advanced Pro and the two NR non-standalone overrides count as high speed.
 */
private fun isHighSpeedOverride(telephonyDisplayInfo: TelephonyDisplayInfo): Boolean =
    when (telephonyDisplayInfo.overrideNetworkType) {
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO,
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA,
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE -> true

        else -> false
    }

/**
 * Finds clid inside the stored packageInfo text by plain string search, not JSON parsing; any
 * exception is logged and leaves "".
 */
fun getLegacyClid(context: Context): String {
    var clidVal = ""
    try {
        val sp = context.getSharedPreferences("cdo_config_in_app", Context.MODE_PRIVATE)
        val cm = sp.getString("packageInfo", "")
        cm?.let {
            val clidPref = "\"clid\":\""
            // The value runs from just past the opening quote to the next quote. Example:
            // {"clid":"abc","x":1} gives "abc".
            val clidStartPos = cm.indexOf(clidPref) + clidPref.length
            val clidRawData = cm.substring(clidStartPos)
            val clidEndOffset = "\""
            val clidEndPos = clidRawData.indexOf(clidEndOffset)
            clidVal = clidRawData.substring(0, clidEndPos)
            Logger2.log("Migration", "legacy clid = $clidVal")
        }
    } catch (e: Exception) {
        Logger2.log("Migration", "getLegacyClid: error $e")
    }
    return clidVal
}

fun getOptinVersionId(context: Context): String {
    val versionIdKey = "OPTIN_VERSION_ID"
    // getIdentifier returns 0 when no such string resource exists, and that gives "".
    val stringResourceId = context.resources.getIdentifier(versionIdKey, "string", context.packageName)
    var returnVal = ""
    if (stringResourceId != 0) {
        returnVal = context.resources.getString(stringResourceId)
    }
    return returnVal
}

/**
 * Compares day-of-year numbers only. Example: with today on day 100, day 100 gives the today
 * string and day 101 the tomorrow string. Other dates get an abbreviated weekday and date without
 * a year.
 */
fun formatRelativeDate(context: Context, date: Long): String {
    val today = Calendar.getInstance()
    val callCalendar = Calendar.getInstance()
    callCalendar.timeInMillis = date
    if (callCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) return context.getString(CalldoradoStrings.today)
    if (callCalendar.get(Calendar.DAY_OF_YEAR) - 1 == today.get(Calendar.DAY_OF_YEAR)) return context.getString(CalldoradoStrings.tomorrow)
    val formatFlags: Int = DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE or
            DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_ABBREV_MONTH
    return DateUtils.formatDateTime(context, date, formatFlags)
}

fun formatTime(date: Long): String {
    // Uses 24-hour time in the default locale and time zone.
    val sdf: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val resultDate = Date(date)
    return sdf.format(resultDate)
}

val isAndroid10OrLater: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q


/**
 * Below API P this is true without a check; from P on, READ_CALL_LOG must be granted.
 */
fun canReadCallLog(context: Context) = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
        context.hasPermission(Manifest.permission.READ_CALL_LOG)

/**
 * Tests whether the manifest declares the permission, not whether it is granted; a failed lookup
 * gives false.
 */
fun hasRequestedPermission(context: Context, permission: String): Boolean {
    val pm: PackageManager = context.packageManager
    var pi: PackageInfo? = null
    try {
        pi = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    val permissions = pi?.requestedPermissions
    permissions?.let {
        for (i in permissions) {
            if (i == permission) {
                return true
            }
        }
    }
    return false
}

fun canDrawOverlays(context: Context): Boolean {
    return Settings.canDrawOverlays(context)
}

fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(
        this, permission
    ) == PackageManager.PERMISSION_GRANTED

/**
 * The isDebugCCPAUser flag forces true; otherwise the country must contain "us" and the time zone
 * must match US Pacific.
 */
fun isCcpaUser(context: Context, preferenceStore: PreferenceStore): Boolean {
    return preferenceStore.getBoolean("isDebugCCPAUser", false) || (getCountryCode(context).lowercase(Locale.getDefault()).contains("us") && isTimeZoneCcpa(TimeZone.getDefault()))
}

/**
 * The display name is taken in the default locale.
 */
private fun isTimeZoneCcpa(timeZone: TimeZone): Boolean {
    return timeZone.id.contains("Los_Angeles") || timeZone.displayName.contains("Pacific Standard Time")
}

fun isTestMode(): Boolean {
    return isTestFlagSet() || isTestDevice()
}

private fun isTestFlagSet() = CalldoradoCore.SdkHelper.getConfigBoolean("cdo_ads", "test", false)

fun hasFirebaseEventReceiver(context: Context): Boolean {
    val firebaseIntent = Intent("custom_firebase_event")
    val firebaseBroadcastList = context.packageManager.queryBroadcastReceivers(firebaseIntent, PackageManager.GET_META_DATA)
    return firebaseBroadcastList.size > 0
}

/**
 * Counts the app as a first install when it was never updated, so install and update times are
 * equal; a failed lookup also counts as first install.
 */
fun isFirstInstall(context: Context): Boolean {
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime == context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    } catch (e: Exception) {
        e.printStackTrace()
        true
    }
}

/**
 * Stores that the first-install steps have run.
 */
fun PreferenceStore.markFirstInstallDone() {
    putBoolean("first_install_done", true)
}

/**
 * The CCPA entries apply when the host app turned CCPA on (pref_CCPA) and the user is a CCPA user.
 */
fun Context.isCcpaActive(preferenceStore: PreferenceStore): Boolean =
    preferenceStore.getBoolean("pref_CCPA", false) && isCcpaUser(this, preferenceStore)
