/*
 * Parses the stored intent through the owner and forwards any LookupRequest result to
 * handleRequest with the stored context.
 */
package com.calldorado.lookup.handler

import android.content.Context
import android.content.Intent
import com.calldorado.lookup.core.parcel.request.LookupRequest
import com.calldorado.lookup.dispatch2.DispatchScope

class ContextIntentLambda(private val owner: CommandHandler, private val context: Context, private val intent: Intent) {
	suspend operator fun invoke(scope: DispatchScope) {
		// A null payload or any other payload type becomes null here, so nothing is handled.
		val request = owner.parseIntent(intent) as? LookupRequest
		if (request != null) {
			CommandHandler.handleRequest(owner, context, request)
		}
	}
}
