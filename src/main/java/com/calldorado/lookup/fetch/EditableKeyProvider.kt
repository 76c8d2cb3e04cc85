/*
 * Supplies a lookup key by decoding a fixed codec entry on each call.
 */
package com.calldorado.lookup.fetch

import com.calldorado.lookup.config3.LookupCodec

object EditableKeyProvider : () -> String {

    override fun invoke(): String {
        return LookupCodec.decodeString("editable")
    }
}
