/*
 * Suspend callable that ignores its dispatch scope and passes the stored event to the owner's
 * initAction.
 */
package com.calldorado.lookup.handler

import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.dispatch2.DispatchScope

class InvokeHandlerLambda(private val owner: CommandHandler, private val request: LookupEvent) {
	suspend operator fun invoke(scope: DispatchScope) {
		owner.initAction(request)
	}
}
