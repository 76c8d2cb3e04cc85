/*
 * Holds the arguments for one batch call so it can run later when the object is invoked. The call
 * goes to the owner's lookupApi.fetchBatch, and its response is converted with toResult.
 */
package com.calldorado.lookup.fetch4

import com.calldorado.lookup.outcome.error.result.Result2
import com.calldorado.lookup.response.toResult

class RequestLambda(
    val owner: LookupRepository,
    val phoneIn: Int,
    val numbers: List<Int>,
    val timestamp: Long,
    val coroutine: Int?,
    val collapsed: List<Int>
) {
    suspend operator fun invoke(): Result2 {
        // The fields are passed in declaration order, and a null coroutine is passed on as null.
        val response = owner.lookupApi.fetchBatch(
            phoneIn,
            numbers,
            timestamp,
            coroutine,
            collapsed
        )
        return response.toResult()
    }
}
