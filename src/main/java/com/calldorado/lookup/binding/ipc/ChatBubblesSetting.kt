/*
 * Returns, on each call, LookupCodec's decoded value for "chat_bubbles_on".
 */
package com.calldorado.lookup.binding.ipc

import com.calldorado.lookup.config3.LookupCodec

object ChatBubblesSetting: () -> Any?
{
    override fun invoke(): Any? = LookupCodec.decodeString("chat_bubbles_on")
}
