/*
 * Helpers for Ad Manager requests: building a request, deriving a hashed device id, mapping a
 * profile's size name to an SDK banner size, and detecting emulators. In debug builds,
 * createAdRequest registers the current device's hashed id as a test device before returning a
 * plain request. getHashedDeviceId relies on isEmulator and md5 to produce that id.
 */
package com.calldorado.ads.dfp

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.calldorado.base.ConfigHelper
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.BannerSize
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import java.security.MessageDigest

object DfpUtils {

    fun createAdRequest(context: Context, adProfileModel: AdProfileModel): AdManagerAdRequest {
        if (ConfigHelper.isDebugEnabled()) {
            // setRequestConfiguration is global to the SDK, so the test device setting applies to
            // every later request, not only the one returned here.
            val testDeviceIds = listOf(getHashedDeviceId(context))
            MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build())
        }
        return AdManagerAdRequest.Builder().build()
    }

    @SuppressLint("HardwareIds")
    fun getHashedDeviceId(context: Context): String {
        return try {
            // Emulators get a fixed id; other devices get the upper-case MD5 hex of ANDROID_ID,
            // and any exception yields an empty string.
            if (isEmulator()) {
                "B3EEABB8EE11C2BE770B684D95219ECB"
            } else {
                val id = md5(
                    Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                )
                id.uppercase()
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun getAdSize(adProfileModel: AdProfileModel): AdSize {
        // Matches the size string against BannerSize enum names. "LARGE_BANNER" gives
        // AdSize.LARGE_BANNER, and any name not listed falls back to SMART_BANNER.
        val size: AdSize = if (adProfileModel.size == BannerSize.BANNER.name) {
            AdSize.BANNER
        } else if (adProfileModel.size == BannerSize.LARGE_BANNER.name) {
            AdSize.LARGE_BANNER
        } else if (adProfileModel.size == BannerSize.MEDIUM_RECTANGLE.name) {
            AdSize.MEDIUM_RECTANGLE
        } else if (adProfileModel.size == BannerSize.FULL_BANNER.name) {
            AdSize.FULL_BANNER
        } else if (adProfileModel.size == BannerSize.LEADERBOARD.name) {
            AdSize.LEADERBOARD
        } else {
            AdSize.SMART_BANNER
        }
        return size
    }

    fun isEmulator(): Boolean {
        // Because && binds tighter than ||, the brand and device prefixes count only when both
        // start with "generic".
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains(
            "google_sdk"
        ) || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains(
            "Genymotion"
        ) || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk" == Build.PRODUCT
    }

    fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest
                .getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuffer()
            for (i in messageDigest.indices) {
                // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes "ff". A
                // single digit such as "a" for 10 is padded to "0a", keeping every byte two
                // characters.
                var h = Integer.toHexString(0xFF and messageDigest[i].toInt())
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Reached only when hashing throws.
        return ""
    }
}
