/*
 * Suspend callable that forwards the session it receives, with the stored owner and context, to
 * CommandHandler.sendResult.
 */
package com.calldorado.lookup.handler

import android.content.Context
import com.calldorado.lookup.dispatch2.DispatchSession

class ContextProcessLambda(private val owner: CommandHandler, private val context: Context) {
	suspend operator fun invoke(session: DispatchSession) {
		CommandHandler.sendResult(owner, session, context)
	}
}
