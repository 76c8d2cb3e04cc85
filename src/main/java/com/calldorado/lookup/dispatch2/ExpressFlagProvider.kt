/*
 * Function object that returns the codec's decoding of "express" on every call.
 */
package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.config3.LookupCodec

object ExpressFlagProvider : () -> Any? {
    
    override fun invoke(): Any? = LookupCodec.decodeString("express")
}
