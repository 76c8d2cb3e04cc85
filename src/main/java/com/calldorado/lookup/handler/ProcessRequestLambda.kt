/*
 * Suspend callable passing the listener it receives straight to the owner's initAction.
 */
package com.calldorado.lookup.handler

import com.calldorado.lookup.db.CombinedListener

class ProcessRequestLambda(private val owner: CommandHandler) {
	suspend operator fun invoke(request: CombinedListener) {
		owner.initAction(request)
	}
}
