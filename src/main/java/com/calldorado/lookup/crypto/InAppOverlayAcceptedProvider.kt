/*
 * Each call returns LookupCodec's decoded value for one fixed string key.
 */
package com.calldorado.lookup.crypto

import com.calldorado.lookup.config3.LookupCodec

object InAppOverlayAcceptedProvider : () -> Any? {
    override fun invoke(): Any? = LookupCodec.decodeString("in_app_overlay_accepted")
}
