/*
 * Holds a buffered channel of CallbackDelegate items, a managed coroutine scope and a fetcher. It
 * creates a ScanController only when the settings are active. The controller gets a
 * ChannelCallback bound to this manager, so its updates land in the channel. cancelAndClose tears
 * these down in order.
 */
package com.calldorado.lookup.queue

import android.content.Context
import com.calldorado.lookup.config.settings.Settings2
import com.calldorado.lookup.dao2.records.LookupRecord
import com.calldorado.lookup.dispatch2.MultiSourceFetcher
import com.calldorado.lookup.flow.scope.Coroutines
import com.calldorado.lookup.scan.CallbackDelegate
import com.calldorado.lookup.scan.ScanController
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException

class ChannelManager(
    context: Context,
    settings: Settings2,
    onResult: (LookupRecord) -> Unit,
) {
    val channel = Channel<CallbackDelegate>(Channel.BUFFERED)

    val binding = Coroutines.createManagedScope()

    val fetcher = MultiSourceFetcher(context)

    /**
     * Null when settings.active is false, in which case cancelAndClose skips unregistering.
     */
    val timer =
        if (settings.active) {
            // The channel and binding are declared above this, so they are already set when the
            // callback receives this manager.
            ScanController(
                context = context,
                interval = settings.pollInterval,
                fetcherFactory = onResult,
                update = ChannelCallback(this),
            )
        } else {
            null
        }

    suspend fun cancelAndClose(): Boolean {
        val reason = CancellationException("${ChannelManager::class.java.simpleName}as_bitmap")
        // Cancelling the channel first makes pending and later sends from ChannelCallback throw
        // before the scope is joined.
        channel.cancel(reason)
        timer?.unregisterAsync()
        binding.cancelAndJoin()
        return true
    }
}
