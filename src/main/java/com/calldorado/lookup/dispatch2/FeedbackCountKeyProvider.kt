/*
 * Function object that returns the codec's decoding of "feedback_count" on every call.
 */
package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.config3.LookupCodec

object FeedbackCountKeyProvider : () -> Any? {
    
    override fun invoke(): Any? = LookupCodec.decodeString("feedback_count")
}
