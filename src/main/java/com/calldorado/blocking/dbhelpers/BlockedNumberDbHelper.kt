package com.calldorado.blocking.dbhelpers

import android.content.Context
import com.calldorado.blocking.BlockOperation
import com.calldorado.blocking.PhoneNumberParser
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.dao.PrefixNumberDao
import com.calldorado.sdk.localDB.model.BlockedNumberModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

object BlockedNumberDbHelper : KoinAccess {

    private val dao: PrefixNumberDao by inject()

    /**
     * Gets all stored blocked phone numbers
     *
     * listAllNumbers runs on a background dispatcher, to access the result the provided callback should be used
     *
     * @param resultListCallback the callback that will set the value of the result list
     * **/
    fun listAllNumbers(resultListCallback: (ArrayList<String>) -> Unit) {
        // Returns at once; the callback runs later inside this coroutine, not on the caller's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val resultList = arrayListOf<String>()
            dao.getAll().forEach {
                // Each row becomes text through its own toString.
                resultList.add(it.toString())
            }
            resultListCallback(resultList)
        }
    }

    /**
     * Checks so see if the number is already in the blocked list or not
     *
     * @param context android.content.Context
     *
     * @param fullNumber the full phone number including prefix
     *
     * @return true if the number is blocked
     *
     **/
    suspend fun containsNumber(context: Context, fullNumber: String): Boolean {
        return withContext(Dispatchers.IO) {
            // A number the parser cannot handle yields false instead of an error.
            PhoneNumberParser.parseNumber(context, fullNumber)?.let { numberModel ->
                dao.findByPrefixAndNumber(
                    numberModel.countryCode.toString(),
                    numberModel.nationalNumber.toString()
                ) != null
            } ?: false
        }
    }

    /**
     * @param prefix
     *
     * @param baseNumber
     *
     * @param name
     *
     * @param modifyDBOperations insert a new number or delete an existing number
     *
     * **/
    fun modifyNumber(
        prefix: String,
        baseNumber: String,
        name: String? = null,
        modifyDBOperations: BlockOperation
    ) {
        // The write may still be pending when this returns, so an immediate containsNumber can
        // miss it.
        CoroutineScope(Dispatchers.IO).launch {
            when (modifyDBOperations) {
                BlockOperation.INSERT -> {

                    // The write is skipped when this prefix and number pair is already stored, so
                    // an existing entry and its name stay unchanged.
                    if (dao.findByPrefixAndNumber(prefix, baseNumber) == null)
                        dao.insert(BlockedNumberModel(prefix, baseNumber, name))

                }
                BlockOperation.DELETE -> {
                    dao.deleteByPrefixAndNumber(prefix, baseNumber)
                }
            }
        }
    }
}
