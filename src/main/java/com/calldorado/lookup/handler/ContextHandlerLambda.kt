/*
 * Suspend callable that ignores its dispatch scope and passes the stored context to the owner's
 * resetAction.
 */
package com.calldorado.lookup.handler

import android.content.Context
import com.calldorado.lookup.dispatch2.DispatchScope

class ContextHandlerLambda(private val owner: CommandHandler, private val context: Context) {
	suspend operator fun invoke(scope: DispatchScope) {
		owner.resetAction(context)
	}
}
