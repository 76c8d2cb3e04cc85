/*
 * Returns, on each call, LookupCodec's decoded value for "conversation_id".
 */
package com.calldorado.lookup.binding.ipc

import com.calldorado.lookup.config3.LookupCodec

object ConversationIdSetting: () -> Any?
{
    override fun invoke(): Any? = LookupCodec.decodeString("conversation_id")
}
