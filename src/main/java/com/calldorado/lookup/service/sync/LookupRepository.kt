/*
 * Serializes lookups and status checks against LookupScheduler behind one shared mutex. lookup
 * first checks isDisabled, then sends a timed context request, converts its outcome and passes it
 * to handleResult inside the same lock, which sends a second timed request built from the type and
 * pending intents. checkStatus sends a context request, then a timed default request, and reads
 * the code from that outcome. Code 1 is reported on every disabled, rejected or failed path.
 */
package com.calldorado.lookup.service.sync

import android.content.Context
import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.cell.ErrorResult
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config.provider.DefaultCallbackHolder
import com.calldorado.lookup.config.provider.impl.BaseSetting
import com.calldorado.lookup.core.network.ConnectivityChecker
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.result.FetchOutcome
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.scan.callback.TimedCallbackHolder
import com.calldorado.lookup.worker.ContextStatusLambda
import com.calldorado.lookup.worker.LookupScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object LookupRepository {

    /**
     * Mutex is not reentrant, so calling lookup or checkStatus while this lock is held would
     * suspend forever.
     */
    val lookupMutex = Mutex()

    suspend fun lookup(
        context: Context,
        type: Int,
        pendingIntents: List<Int>,
        phone: String?,
        onCode: (Int) -> Unit
    ): BaseSetting {
        if (isDisabled(context)) {
            onCode(1)
            return ErrorResult(IllegalStateException())
        }
        // Only types 1 and 2 are served; type 3, for example, reports code 1 and returns an error
        // whose message is "3".
        return if (type in listOf(1, 2)) {
            lookupMutex.withLock {
                val callbackObj = ContextCallbackHolder(context, phone)
                val lookupResult =
                    TimeoutRunner.runWithTimeout(71030L, callbackObj, LookupScheduler::send)
                // toResult yields null when the config is not a BaseSetting; handleResult still
                // continues, since only ErrorResult stops it.
                val result = toResult(lookupResult as FetchOutcome)
                    handleResult(
                    result,
                    type,
                    pendingIntents,
                    onCode
                )
            }
        } else {
            onCode(1)
            ErrorResult(IllegalArgumentException(type.toString()))
        }
    }


    suspend fun checkStatus(

        context: Context
    ): Int {
        // Returns early without taking the lock.
        if (isDisabled(context)) return 1
        return lookupMutex.withLock {
                LookupScheduler.send(ContextCallbackHolder(context, null))
                val defaultCallback = DefaultCallbackHolder()
                val result = TimeoutRunner.runWithTimeout(76211L, defaultCallback, LookupScheduler::send) as FetchOutcome
                result.extractCode() ?: 1
            }
        }

    suspend fun handleResult(
            result: BaseSetting?,
            type: Int,
            pendingIntents: List<Int>,
            onCode: (Int) -> Unit
        ): BaseSetting {
            // An error from the first request skips the second request.
            if (result is ErrorResult)  {
                onCode(1)
                return result
            }
            val callbackObj = TimedCallbackHolder(type, pendingIntents)
            val remoteResult =
                TimeoutRunner.runWithTimeout(74468L, callbackObj, LookupScheduler::send)
            // A Failure outcome carries no code.
            val code = (remoteResult as FetchOutcome).extractCode() ?: 1
            val finalResult = toResult(remoteResult)
            onCode(code)
            // Null here means the success config was not a BaseSetting.
            return finalResult ?: ErrorResult(NullPointerException())
        }



fun toResult(result: FetchOutcome) =
            when (result) {
                is Failure -> ErrorResult(result.cause)
                is SuccessResult -> (result.value as TimedConfig).config as? BaseSetting
            }


        // True when the checker reports true or the blocking status check does.
        fun isDisabled(context: Context): Boolean {
            // The blocking status check runs on the IO dispatcher only when there is no
            // connection, so false needs both checks false.
            if (!ConnectivityChecker.isConnected())
                if (!runBlocking(
                        Dispatchers.IO,
                        ContextStatusLambda(context)
                    )
                ) return false
            return true
        }

        fun FetchOutcome.extractCode(): Int? =
            when (this) {
                is Failure -> null
                is SuccessResult -> (value as TimedConfig).kind
            }

}
