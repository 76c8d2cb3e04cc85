package com.calldorado.lookup.crypto

import android.content.Context
import com.calldorado.lookup.cache.Endpoint
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.state.key.flag.FlagValue
import com.calldorado.lookup.dispatch2.FlowExecutor
import com.calldorado.lookup.emoji.EmojiCacheRepository
import com.calldorado.lookup.request.LookupEnvironment

/**
 * Prepares a session, reads the record stored under [endpoint] and hands it to [execute].
 */
class ReportSender(
    context: Context,
    private val endpoint: String?,
    receiver: DispatchReceiver<Endpoint>
): FlowExecutor<Endpoint>(
    controller = LookupController(context),
    context = context,
    receiver = receiver) {

    override suspend fun fetch(input: LookupEnvironment) {
        controller.prepareSession(FlagValue(true))
        val repo = EmojiCacheRepository(session = controller.session)
        repo.updateFlag(false)
        val data = repo.decryptInfo(key = endpoint)
        return execute(
            fetcher = repo,
            env = input,
            shouldRebuild = false,
            record = data)
    }
}
