/*
 * Returns true only when LookupCodec.mapProvider yields a non-empty key set; an empty map or any
 * thrown exception gives false.
 */
package com.calldorado.lookup.conversation.flow

import android.content.Context
import com.calldorado.lookup.config3.LookupCodec

class ProviderCheckLambda(private val owner: FlowHandler) : (Context) -> Boolean {
    override operator fun invoke(context: Context): Boolean {
        return runCatching {
            val providers: Map<*, *> = LookupCodec.mapProvider()
            providers.keys.isNotEmpty()
        }.getOrDefault(false)
    }
}
