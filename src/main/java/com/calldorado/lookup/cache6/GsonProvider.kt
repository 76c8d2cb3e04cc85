/*
 * Supplies a new Gson on every call that writes null fields explicitly.
 */
package com.calldorado.lookup.cache6

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder().serializeNulls().create()
    }
}
