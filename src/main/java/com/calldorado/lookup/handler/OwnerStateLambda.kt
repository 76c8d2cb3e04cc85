/*
 * Two-argument function over a session and a record of any state type; it holds an owner reference
 * but returns Unit without acting.
 */
package com.calldorado.lookup.handler

import com.calldorado.lookup.base.BaseRecord
import com.calldorado.lookup.dispatch2.DispatchSession

class OwnerStateLambda<StateType>(private val owner: CommandHandler) : Function2<DispatchSession, BaseRecord<StateType>, Unit> {
	override fun invoke(session: DispatchSession, request: BaseRecord<StateType>) {
		// Ignores both the session and the record.
	}
}
