/*
 * Parses the stored intent through the owner; the session is unused and the parsed payload is only
 * type-checked against BaseRecord.
 */
package com.calldorado.lookup.handler

import android.content.Intent
import com.calldorado.lookup.base.BaseRecord
import com.calldorado.lookup.dispatch2.DispatchSession

class IntentLambda(private val owner: CommandHandler, private val intent: Intent) {
	suspend operator fun invoke(session: DispatchSession) {
		val payload = owner.parseIntent(intent)
		if (payload is BaseRecord<*>) {
			// Record payloads are recognised but not handled here.
		}
	}
}
