package com.calldorado.lookup.location

import android.content.Context
import com.calldorado.lookup.app.command.error.ErrorDispatcher
import com.calldorado.lookup.binding.ipc.RemoteServiceProxy
import com.calldorado.lookup.binding.ipc.remote.session.LookupSession
import com.calldorado.lookup.dao2.adinfo.AdInfoRepository
import com.calldorado.lookup.dispatch2.RequestDispatcher
import com.calldorado.lookup.network.base.BaseLookupConfig
import com.calldorado.lookup.schema.ContactValue
import com.calldorado.lookup.state.core.StateHolder
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import java.util.concurrent.CancellationException

class LookupController : RemoteFetcher {
    private val store = LookupSession()

    override suspend fun release(): Boolean {
        // Always reports success; the cancellation message is the session's description.
        store.events.cancel(CancellationException(StateHolder.describe(store)))
        return true
    }

    override suspend fun submit(config: BaseLookupConfig) {
        // With no live session nothing is sent; the error is only reported and nothing is thrown.
        store.session?.let {
            it.handleRequest(
                config as? BaseLookupConfig
                    ?: run {
                        val error = Throwable(config::class.qualifiedName.toString())
                        ErrorDispatcher.dispatchError(config, error)
                        throw error
                    }
            )
        } ?: run {
            ErrorDispatcher.dispatchError(config, Throwable(RequestDispatcher::class.simpleName.toString()))
        }
    }

    suspend fun setUp(context: Context?): Boolean {
        // The service holder is replaced and Unit posted whatever initialize returns; that result
        // passes through unchanged.
        return store.initialize(context).apply {
            AdInfoRepository.serviceHolder = RemoteServiceProxy(context, ContactValue())
            AdInfoRepository.scope.post(Unit)
        }
    }
}
