/*
 * Each call returns LookupCodec's decoded value for one fixed string key.
 */
package com.calldorado.lookup.crypto

import com.calldorado.lookup.config3.LookupCodec

object DailyInitCuProvider : () -> Any? {
    override fun invoke(): Any? = LookupCodec.decodeString("daily_init_data_partner_cu")
}
