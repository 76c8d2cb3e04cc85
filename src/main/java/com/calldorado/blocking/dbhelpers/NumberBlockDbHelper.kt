/*
 * Stores blocked country calling codes and checks phone numbers against them through an injected
 * prefix DAO. isBlocked parses the number and looks up its country code. applyOperation adds or
 * removes a prefix in a coroutine it starts and does not wait for, so a check made right after a
 * change may not see that change yet.
 */
package com.calldorado.blocking.dbhelpers

import android.content.Context
import com.calldorado.blocking.BlockOperation
import com.calldorado.blocking.PhoneNumberParser
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.dao.PrefixDao
import com.calldorado.sdk.localDB.model.BlockingPrefixModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

object NumberBlockDbHelper : KoinAccess {

    private val dao: PrefixDao by inject()

    /**
     * Returns whether the number's country prefix is stored as blocked.
     */
    suspend fun isBlocked(context: Context, fullNumber: String?) = withContext(Dispatchers.IO) {
        val phone = PhoneNumberParser.parseNumber(context, fullNumber)
        if (phone != null) {
            // The country code is looked up as its decimal string, so 44 becomes "44". A number
            // the parser cannot parse counts as not blocked.
            dao.findByPrefix(phone.countryCode.toString()) != null
        } else {
            false
        }
    }


    fun applyOperation(prefix: String, modifyDBOperations: BlockOperation) {
        // The write is launched on IO and the method returns at once. Any operation other than
        // INSERT or DELETE does nothing.
        CoroutineScope(Dispatchers.IO).launch {
            when (modifyDBOperations) {
                BlockOperation.INSERT -> {
                    dao.insert(BlockingPrefixModel(prefix))
                }
                BlockOperation.DELETE -> {
                    dao.deleteByPrefix(prefix)
                }
                else -> {
                }
            }
        }
    }
}
