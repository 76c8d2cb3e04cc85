/*
 * Reads the blocking settings from the injected PreferenceStore once, when the object is built,
 * and routes each blocked-number change to one of two database helpers. A prefix-only entry goes
 * to NumberBlockDbHelper; everything else goes to BlockedNumberDbHelper, after an optional
 * phone-number parse that splits it into prefix and number.
 */
package com.calldorado.blocking.activity

import android.content.Context
import com.calldorado.blocking.BlockOperation
import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.blocking.PhoneNumberParser
import com.calldorado.blocking.dbhelpers.BlockedNumberDbHelper
import com.calldorado.blocking.dbhelpers.NumberBlockDbHelper
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.preferences.PreferenceStore
import io.michaelrocks.libphonenumber.android.Phonenumber
import org.koin.core.component.inject

class BlockingRepository(private val context: Context) : KoinAccess {

    private val preferences: PreferenceStore by inject()
    /**
     * These values are snapshots taken at construction, so later putBoolean or putString calls do
     * not change them on this instance.
     */
    val isBlockHidden: Boolean = preferences.getBoolean("shouldBlockHidden", false)
    val isBlockInternationalNumbers: Boolean = preferences.getBoolean("shouldBlockInternationalNr", false)
    val blockType: String = preferences.getString("blockType", "HANGUP")
    /**
     * Becomes null when the stored string is empty or not an integer: "" gives null, "2" gives 2.
     */
    val blockProfile: Int? = preferences.getString(CalldoradoBlocking.PROFILE_KEY, "").toIntOrNull()

    fun addBlockedNumber(prefix: String, number: String, name: String?, modifyDBOperations: BlockOperation) {
        var finalPrefix = prefix
        var finalNumber = number
        // Only a non-blank prefix with a blank number takes the prefix-only path. If both are
        // blank, the call falls through to the number path.
        if (number.isBlank() && !prefix.isBlank()) {
            // if just prefix
            NumberBlockDbHelper.applyOperation(finalPrefix, modifyDBOperations)
        } else {
            // With no prefix given, one is derived from the parsed number and the number is kept in
            // its national form, as the lookups compare it; if parsing returns null both stay as given.
            if (prefix.isBlank()) {
                val ph: Phonenumber.PhoneNumber? = PhoneNumberParser.parseNumber(this.context, number)
                if (ph != null) {
                    finalPrefix = ph.countryCode.toString()
                    // For a parse with country code 45 and national number 12345678, this stores
                    // prefix "45" and number "12345678". nationalNumber is a Long, so no leading
                    // zeros appear.
                    finalNumber = ph.nationalNumber.toString()
                }
            }
            BlockedNumberDbHelper.modifyNumber(finalPrefix, finalNumber, name, modifyDBOperations = modifyDBOperations)
        }
    }

    /**
     * Passes the callback straight to the helper, which delivers the list of numbers.
     */
    fun loadBlockedNumbers(resultList: (ArrayList<String>) -> Unit) {
        BlockedNumberDbHelper.listAllNumbers(resultList)
    }

    fun putString(key: String, value: String) {
        this.preferences.putString(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        this.preferences.putBoolean(key, value)
    }
}
