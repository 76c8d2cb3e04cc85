/*
 * Builds a Gson that writes null fields explicitly instead of dropping them.
 */
package com.calldorado.lookup.fetch2

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder().serializeNulls().create()
    }
}
