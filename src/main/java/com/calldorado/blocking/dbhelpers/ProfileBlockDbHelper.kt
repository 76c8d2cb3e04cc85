/*
 * Keeps per-profile entries made of a country prefix and a base number, and answers whether a
 * parsed number has an entry for a profile. isBlocked splits the full number into country code and
 * national number for the lookup. applyOperationWithProfile and clearProfile change rows in
 * coroutines they launch without waiting, so the change may not be visible when they return.
 */
package com.calldorado.blocking.dbhelpers

import android.content.Context
import com.calldorado.blocking.BlockOperation
import com.calldorado.blocking.PhoneNumberParser
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.dao.BlockProfileDao
import com.calldorado.sdk.localDB.model.BlockingWhitelistModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

object ProfileBlockDbHelper : KoinAccess {

    private val dao: BlockProfileDao by inject()

    /**
     * Returns whether the number is stored for the given profile.
     */
    suspend fun isBlocked(context: Context, fullNumber: String?, profile: Int?) = withContext(Dispatchers.IO) {
        val profileDao: BlockProfileDao by inject()
        val phone = PhoneNumberParser.parseNumber(context, fullNumber)
        if (phone != null) {
            // Both parsed parts are converted with toString, and the profile is passed as given,
            // possibly null. A number the parser cannot parse returns false without a query.
            profileDao.findByPrefixNumberAndProfile(
                phone.countryCode.toString(),
                phone.nationalNumber.toString(),
                profile
            ) != null
        } else {
            false
        }
    }


    fun applyOperationWithProfile(
        prefix: String,
        baseNumber: String,
        profile: Int,
        name: String? = null,
        modifyDBOperations: BlockOperation
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            when (modifyDBOperations) {
                BlockOperation.INSERT -> {

                    // Inserting only when no row matches keeps this path from storing the same
                    // prefix, number and profile twice.
                    if (dao.findByPrefixNumberAndProfile(
                            prefix,
                            baseNumber,
                            profile
                        ) == null
                    ) {
                        dao.insert(
                            BlockingWhitelistModel(
                                blockPrefix = prefix, blockPhoneNumber = baseNumber,
                                blockProfile = profile, contactName = name
                            )
                        )
                    }
                }
                BlockOperation.DELETE -> {

                    // DELETE removes nothing directly here. It calls updateBlockProfile with the
                    // same prefix, number and profile, so its effect depends on that DAO query.
                    dao.updateBlockProfile(
                        prefix = prefix, number = baseNumber,
                        blockProfile = profile
                    )
                }
                else -> {
                }
            }
        }
    }

    fun clearProfile(profile: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Like the other writes, this is launched on IO and not awaited, so the profile's rows
            // may still be present when the method returns.
            dao.deleteByProfile(profile)
        }
    }
}
