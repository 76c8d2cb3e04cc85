package com.calldorado.blocking

import android.content.Context
import android.telephony.TelephonyManager
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.util.Locale

object PhoneNumberParser {
    @Volatile
    private var util: PhoneNumberUtil? = null

    private fun util(context: Context): PhoneNumberUtil =
        util ?: PhoneNumberUtil.createInstance(context.applicationContext).also { util = it }

    /**
     * The device's country (SIM, else network, else locale), as an upper-case region code such as "DK".
     */
    fun regionCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val iso = tm?.simCountryIso?.takeIf { it.isNotBlank() }
            ?: tm?.networkCountryIso?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country
        return iso.uppercase(Locale.ENGLISH)
    }

    /**
     * The calling code of the device's own country, e.g. 45 for Denmark; 0 when unknown.
     */
    fun ownCountryCode(context: Context): Int = util(context).getCountryCodeForRegion(regionCode(context))

    /**
     * Parses a number written with its country prefix ("+45...", "0045...") or in the device's
     * national form. Returns null for a null, blank or unparseable number.
     */
    fun parseNumber(context: Context, number: String?): Phonenumber.PhoneNumber? {
        if (number.isNullOrBlank()) return null
        return try {
            util(context).parse(number, regionCode(context))
        } catch (e: NumberParseException) {
            null
        }
    }
}
