package com.calldorado.blocking.dbhelpers

import android.content.Context
import com.calldorado.blocking.BlockOperation
import com.calldorado.blocking.PhoneNumberParser
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.dao.NumberDao
import com.calldorado.sdk.localDB.model.BlockingNumberStartingWithModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

object BlockedPrefixDbHelper : KoinAccess {
    private val dao: NumberDao by inject()

    /**
     * Gets all stored phone number prefixes
     *
     * listAllPrefixes runs on a background dispatcher, to access the result the provided callback should be used
     *
     *
     * @param resultListCallback the callback that will set the value of the result list
     *
     * **/
    fun listAllPrefixes(resultListCallback: (ArrayList<String>) -> Unit) {
        // Returns at once; the callback runs later inside this coroutine, not on the caller's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val resultList = arrayListOf<String>()
            dao.getAll().forEach {
                // Rows whose numberStartingWith is null are skipped, so the list can be shorter
                // than the stored rows.
                it.blockNumberStartingWith?.let { it1 -> resultList.add(it1) }
            }
            resultListCallback(resultList)
        }
    }

    /**
     * Inserts or deletes a phone number prefix from the list
     *
     * @param number the number that you want to block
     *
     * @param modifyDBOperations insert the number into the database or delete it
     *
     * **/
    fun modifyPrefix(number: String, modifyDBOperations: BlockOperation) {
        CoroutineScope(Dispatchers.IO).launch {
            when (modifyDBOperations) {
                BlockOperation.INSERT -> {
                    val numberStartingWithModel =
                        BlockingNumberStartingWithModel(number)
                    // Unlike modifyNumber, no lookup comes before this write, so what happens to
                    // an already stored prefix depends on dao.insert.
                    dao.insert(numberStartingWithModel)

                }
                BlockOperation.DELETE -> {

                    dao.deleteByNumber(number)
                }
            }
        }
    }


    /**
     * Checks so see if the number starts with one of the blocked prefixes
     *
     * @param context android.content.Context
     *
     * @param fullNumber the full phone number including prefix
     *
     * @return true if the number starts with a blocked prefix
     *
     * **/
    suspend fun matchesPrefix(
        context: Context,
        fullNumber: String,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            PhoneNumberParser.parseNumber(
                context,
                fullNumber
            )?.let { numberModel ->
                dao.getAll().forEach { prefixEntry ->
                    prefixEntry.blockNumberStartingWith?.let { numberStartingWith ->
                        if (numberModel.nationalNumber.toString().startsWith(numberStartingWith))
                            // The first stored value that the numberModel.f() text starts with
                            // ends the scan; for example "555" matches "5551234".
                            return@withContext true
                    }
                }
            }
            // Reached when parsing fails or no stored value begins the text.
            return@withContext false
        }
    }

}
