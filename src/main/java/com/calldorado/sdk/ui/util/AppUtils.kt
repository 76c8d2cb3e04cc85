/*
 * Gathers helpers for app icon, label and name lookups, locale-to-language mapping, relative time
 * and ordinal text, topic ids, ad zone naming, call-blocking status and relaunching the app. The
 * only shared state is the supported language list and a Koin-injected PreferenceStore, which the
 * call-blocking check reads. parseDateToMillis turns a missing or unparseable date into 0, and
 * formatTimeAgo shows 0 as an empty string. Lookup, launch and parse failures are printed and
 * swallowed.
 */
package com.calldorado.sdk.ui.util

import android.app.role.RoleManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.os.ConfigurationCompat
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercallCard
import org.koin.core.component.inject

internal object AppUtils : KoinAccess {
	private val preferences: PreferenceStore by inject()
	/**
	 * Chinese entries carry a lowercase region, and all others are bare language codes.
	 */
	private val supportedLanguages = listOf(
		"ar",
		"id",
		"zh_tw",
		"zh_cn",
		"cs",
		"da",
		"nl",
		"en",
		"fil",
		"fi",
		"fr",
		"de",
		"el",
		"he",
		"hi",
		"hu",
		"it",
		"ja",
		"ko",
		"ms",
		"nb",
		"pl",
		"pt",
		"ro",
		"ru",
		"sk",
		"sl",
		"es",
		"sv",
		"th",
		"tr",
		"uk",
		"vi",
		
		)
	
	/**
	 * Builds zh_<region> from the last part of the first locale's tag, so zh-Hant-TW gives zh_tw.
	 * A missing locale, a tag without a dash or a blank last part gives zh_cn.
	 */
	private fun getChineseLocaleTag(context: Context): String {
		val locale =
			ConfigurationCompat.getLocales(context.resources.configuration)
				.get(0)
				?.toLanguageTag()
				?: return "zh_cn"
		val parts = locale.split("-")
		
		if (parts.size < 2)
		{
			return "zh_cn"
		}
		val region = parts.last()
		
		if (region.isBlank())
		{
			return "zh_cn"
		}
		return "zh_${region.lowercase()}"
	}
	
	fun toCardTypeList(cardList: List<ExpandedAftercallCard>): List<CardType>{
		return cardList.map { it.type }
	}
	
	fun getAppIcon(context: Context): Drawable? {
		return try {
			context.packageManager.getApplicationIcon(context.packageName)
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
	}
	
	fun getAppLabel(context: Context): String {
		val packageManager: PackageManager = context.packageManager
		var applicationInfo: ApplicationInfo? = null
		try {
			applicationInfo = packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		// Falls back to "Unknown" only when the lookup threw NameNotFoundException.
		return (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "Unknown") as String
	}
	
	fun getAppName(context: Context): String {
		return context.applicationInfo.loadLabel(context.packageManager).toString()
			.replace("#", "")
	}
	
	@JvmName("preferenceStore")
	private fun getPreferences() = preferences
	
	/**
	 * Uses the first configured locale's language, or en if there is none. The legacy codes in and
	 * iw become id and he, and zh is refined by region.
	 */
	fun getLanguageCode(context: Context): String {
		var languageCode: String =
			ConfigurationCompat.getLocales(context.resources.configuration).get(0)?.language ?: "en"
		
		when (languageCode)
		{
			"in" -> languageCode = "id"
			"iw" -> languageCode = "he"
			"zh" -> languageCode = getChineseLocaleTag(context)
		}
		
		// Anything outside supportedLanguages falls back to en, including a Chinese region such as
		// zh_hk.
		return if (supportedLanguages.contains(languageCode)) languageCode else "en"
	}
	
	fun formatTimeAgo(newsTimeStamp: Long): String {
		if (newsTimeStamp == 0L)
		{
			return ""
		}

		val currentTime = java.util.Date()
		// Counts are truncated whole units, so 90 seconds gives 1 minute ago and 7200 seconds
		// gives 2 hours ago. A future timestamp makes the difference negative, which gives Just
		// now.
		val timeDifference = (currentTime.time - newsTimeStamp) / 1000 // Difference in seconds

		val minutes = 60
		val hours = 60 * minutes
		val days = 24 * hours

		return when {
			timeDifference < minutes -> "Just now"
			timeDifference < hours -> "${timeDifference / minutes} minute${if (timeDifference / minutes > 1) "s" else ""} ago"
			timeDifference < days -> "${timeDifference / hours} hour${if (timeDifference / hours > 1) "s" else ""} ago"
			else -> "${timeDifference / days} day${if (timeDifference / days > 1) "s" else ""} ago"
		}
	}
	
	fun getOrdinalSuffix(number: Int): String {
		// Teens always take th, so 12 gives th while 22 gives nd.
		if (number in 11..13) {
			return "th"
		}
		return when (number % 10) {
			1 -> "st"
			2 -> "nd"
			3 -> "rd"
			else -> "th"
		}
	}
	
	/**
	 * Unrecognised or differently cased topics map to TOPIC_DEFAULT.
	 */
	fun getTopicId(topic: String): Int
	{
		when (topic) {
			"technology" -> return CalldoradoConstants.TOPIC_TECHNOLOGY
			"health" -> return CalldoradoConstants.TOPIC_HEALTH
			"business" -> return CalldoradoConstants.TOPIC_BUSINESS
			"nation" -> return CalldoradoConstants.TOPIC_NATION
			"sports" -> return CalldoradoConstants.TOPIC_SPORTS
			"world" -> return CalldoradoConstants.TOPIC_WORLD
			"breaking-news" -> return CalldoradoConstants.TOPIC_BREAKING_NEWS
			"entertainment" -> return CalldoradoConstants.TOPIC_ENTERTAINMENT
			"science" -> return CalldoradoConstants.TOPIC_SCIENCE
			else -> return CalldoradoConstants.TOPIC_DEFAULT
		}
	}
	
	/**
	 * Only the second and later ad cards get a numbered zone. For [AD_CARD, other, AD_CARD], index
	 * 2 gives default_2, while index 0 or any index that is not an ad card gives the plain
	 * default.
	 */
	fun getAdZoneName(cardTypeList: List<CardType>, index: Int, defaultZoneName: String): String {
		val adCardIndices: List<Int> = cardTypeList.indices.filter { cardTypeList[it] == CardType.AD_CARD }
		val currentAdIndex = adCardIndices.indexOf(index)
		return if (adCardIndices.isNotEmpty() && adCardIndices.size > 1 && currentAdIndex > 0) {
			"${defaultZoneName}_${currentAdIndex + 1}"
		} else {
			defaultZoneName
		}
	}
	
	fun isCallBlockingEnabled(context: Context): Boolean {
		val callBlockingPref = getPreferences().getBoolean(
			"pref_blocking_state",
			false
		)
		
		// On Q and later, the pref_blocking_state flag counts only while the call screening role
		// is available and held. Earlier versions use the flag alone.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			val roleManager = context.getSystemService(RoleManager::class.java)!!
			
			roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) &&
					roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) &&
					callBlockingPref
		} else {
			callBlockingPref
		}
	}
	
	/**
	 * Nothing happens if the package has no launch intent, and start failures are printed, not
	 * thrown.
	 */
	fun launchAppWithLocation(context: Context, callLocation: String) {
		try {
			val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
			
			if (launchIntent != null)
			{
				launchIntent.putExtra("location", callLocation)
				context.startActivity(launchIntent)
			}
		} catch (e: Exception)
		{
			e.printStackTrace()
		}
	}
	
	fun parseDateToMillis(dateTimeString: String?): Long {
		if (dateTimeString == null)
		{
			return 0
		}
		return try {
			val formatter = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
			formatter.parse(dateTimeString)?.time ?: 0
		} catch (e: Exception) {
			e.printStackTrace()
			0
		}
	}

}
