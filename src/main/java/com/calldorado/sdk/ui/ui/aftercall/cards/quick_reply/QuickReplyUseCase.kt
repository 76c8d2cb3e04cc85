/*
 * Builds the quick-reply strings for the last call as a cold flow run on the IO dispatcher. Each
 * collection reads the call LiveData's current value once and picks strings by call type: one
 * reply for a completed call, four for an incoming call, and four for any other case, with the
 * shared and default strings used in both four-item lists.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply

import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.ui.repository.SearchRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class QuickReplyUseCase(private val callRepo: SearchRepository) : KoinAccess {

    fun getQuickReplies(): Flow<List<String>> = flow {
        try {
            val lastCall = callRepo.callLiveData.value
            // A null call or null flag falls to the else branch; for example, a null lastCall also
            // makes isIncoming null, giving the four non-incoming replies.
            val replies = when (lastCall?.isCompletedCall) {
                true -> listOf(callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_DEFAULT))
                else -> when (lastCall?.isIncoming) {
                    true -> listOf(
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_INCOMING_FIRST),
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_INCOMING_SECOND),
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_SHARED),
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_DEFAULT)
                    )
                    else -> listOf(
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_OTHER_FIRST),
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_OTHER_SECOND),
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_SHARED),
                        callRepo.getStringById(CalldoradoStrings.QUICK_REPLY_DEFAULT)
                    )
                }
            }
            emit(replies)
        } catch (e: Exception) {
            // An exception from reading the call or looking up strings yields a single placeholder
            // reply.
            emit(listOf("..."))
        }
    }.flowOn(Dispatchers.IO)
}
