/*
 * Pulls a caller's number out of a nested broadcast intent and decides whether a number is on the
 * emergency list. isEmergencyNumber parses the number with libphonenumber, using the SIM country
 * as default region. It then looks up the country calling code in emergencyNumbers and matches the
 * national number against that entry.
 */
package com.calldorado.sdk.util

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log
import com.calldorado.sdk.CalldoradoCore
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

object EmergencyNumberChecker {
    /**
     * Returns null when the intent, its extras, the nested intent or incoming_number is missing.
     * Returns an empty string when reading them throws, for example when the nested extra is not
     * an Intent.
     */
    fun getNumberFromIntent(intent: Intent?): String? {
        val number: String?
        try {
            val resultData = intent?.extras?.get("android.intent.extra.INTENT") as Intent?
            number = resultData?.extras?.getString("incoming_number")
        } catch (e: Exception) {
            Log.d("getNumberFromIntent", "getNumberFromIntent: exception = $e")
            return ""
        }
        return number
    }

    /** Checks whether a number is one of the emergency numbers known for its country code
     * @return true if a number is an emergency number or false if it is not
     */
    fun isEmergencyNumber(context: Context, number: String?): Boolean {
        return try {
            if (number.isNullOrBlank()) return false
            val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
            val phoneNumber = try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                val country = tm?.simCountryIso?.uppercase()
                // A number without a leading + is read as local to the SIM country; a parse
                // failure gives false.
                phoneNumberUtil.parse(number, country) ?: return false
            } catch (e: Exception) {
                return false
            }
            val countryCode = phoneNumber.countryCode.toString()
            val nationalNumber = phoneNumber.nationalNumber
            // Example: "112" parsed with region DK gives code 45 and national number 112, which
            // the "45" entry lists, so the answer is true.
            val foundCode = emergencyNumbers[countryCode]
            foundCode?.contains(nationalNumber.toString()) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("isEmergencyNumber", "isEmergencyNumber: exception = $e")
            // Any other failure is sent as an SDK error stat before answering false.
            CalldoradoCore.SdkHelper.sendStat(
                "isEmergencyNumber Exception",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to e.message.toString())
            )
            false
        }
    }
}
