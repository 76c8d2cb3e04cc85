package com.calldorado.lookup.dispatch2

import android.content.Context
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.crypto.DispatchReceiver
import com.calldorado.lookup.db.EmojiDataSource
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request3.RequestHandler
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.result.SuccessResult

/**
 * A flow step that reads one record through [controller]'s session and hands it to [receiver].
 */
abstract class FlowExecutor<T>(
    val controller: LookupController,
    val context: Context,
    val receiver: DispatchReceiver<T>?
) : RequestHandler {
    override fun getState() = Unit

    override suspend fun process(environment: LookupEnvironment, event: LookupEvent) {}

    /** A found [record] is reported as success, a missing one as a failure naming [fetcher]. */
    suspend fun execute(fetcher: EmojiDataSource, env: LookupEnvironment?, shouldRebuild: Boolean, record: T?) {
        receiver?.invoke(
            if (record != null) SuccessResult(record)
            else Failure(NoSuchElementException(fetcher::class.java.simpleName))
        )
    }
}
