/*
 * Supplies a new Gson object on each invoke; instance is one shared provider.
 */
package com.calldorado.lookup.handler

import com.google.gson.Gson

class GsonProvider : Function0<Gson> {
	override fun invoke(): Gson {
		return Gson()
	}

	companion object {
		@JvmField
		val instance: GsonProvider = GsonProvider()
	}
}
