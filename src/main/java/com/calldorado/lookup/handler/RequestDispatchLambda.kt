/*
 * Turns a stored event into a concrete request and dispatches it through the owner with the
 * session and context; events that are not a CombinedListener are ignored. Each listener subtype
 * gets its own request class plus a callback adapter that wraps the listener.
 */
package com.calldorado.lookup.handler

import android.content.Context
import com.calldorado.lookup.callbacks2.ContextCallbackAdapter
import com.calldorado.lookup.callbacks2.DefaultCallbackAdapter
import com.calldorado.lookup.callbacks2.ListenerConfigAdapter
import com.calldorado.lookup.callbacks2.SlotCallbackAdapter
import com.calldorado.lookup.callbacks2.TimedCallbackAdapter
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config.provider.DefaultCallbackHolder
import com.calldorado.lookup.core.ImageRequest
import com.calldorado.lookup.core.parcel.IntListHolder
import com.calldorado.lookup.core.parcel.request.LookupRequest
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.db.CombinedListener
import com.calldorado.lookup.db.ListenerConfig
import com.calldorado.lookup.dispatch2.DispatchSession
import com.calldorado.lookup.app.NetworkRequest2
import com.calldorado.lookup.app.executor.NamedCommand
import com.calldorado.lookup.scan.callback.TimedCallbackHolder
import com.calldorado.lookup.scan.callback.plain.CallbackSlot
import com.calldorado.lookup.state.wrapper.CacheRequest

class RequestDispatchLambda(private val request: LookupEvent, private val owner: CommandHandler, private val context: Context) {
	suspend operator fun invoke(session: DispatchSession) {
		val event = request
		// The when below has no else branch, so its five cases must cover every CombinedListener
		// subtype the compiler sees; a new subtype needs a branch there.
		if (event is CombinedListener) {
			// Wraps the listener in its matching request type before dispatching it.
			val command: LookupRequest = when (event) {
				is ContextCallbackHolder -> NamedCommand(event.name).apply { setCallback(ContextCallbackAdapter(event)) }
				is DefaultCallbackHolder -> NetworkRequest2().apply { setCallback(DefaultCallbackAdapter(event)) }
				is CallbackSlot -> ImageRequest().apply { setCallback(SlotCallbackAdapter(event)) }
				is TimedCallbackHolder -> IntListHolder(event.code, event.items).apply { setCallback(TimedCallbackAdapter(event)) }
				is ListenerConfig -> CacheRequest().apply { setCallback(ListenerConfigAdapter(event)) }
			}
			// Every branch yields a LookupRequest, so dispatch runs exactly once per
			// CombinedListener event; a ContextCallbackHolder also passes its name and a
			// TimedCallbackHolder its code and items.
			owner.dispatch(session, context, command)
		}
	}
}
