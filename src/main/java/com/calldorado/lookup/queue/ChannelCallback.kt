/*
 * Wraps each LookupRecord in a CallbackDelegate and sends it to the owning manager's channel from
 * a coroutine launched in that manager's scope.
 */
package com.calldorado.lookup.queue

import com.calldorado.lookup.dao2.records.LookupRecord
import com.calldorado.lookup.scan.CallbackDelegate

class ChannelCallback(
    private val owner: ChannelManager,
) : Function1<LookupRecord, Unit> {
    
    override fun invoke(record: LookupRecord) {
        owner.binding.launch {
            owner.channel.send(CallbackDelegate(record))
        }
    }
}
