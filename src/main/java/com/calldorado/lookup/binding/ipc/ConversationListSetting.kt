/*
 * Returns, on each call, LookupCodec's decoded value for "conversation_list".
 */
package com.calldorado.lookup.binding.ipc

import com.calldorado.lookup.config3.LookupCodec

object ConversationListSetting : () -> Any?
{
    override fun invoke(): Any? = LookupCodec.decodeString("conversation_list")
}
