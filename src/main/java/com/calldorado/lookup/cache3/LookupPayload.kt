package com.calldorado.lookup.cache3

import com.calldorado.lookup.cache.EmptyRecord

data class LookupPayload(
    @Transient
    val key: String,
    val timestamp: Long,
    val retries: Int,
    val values: List<Any?>
): EmptyRecord(){

    override val label: String get() {
        return this.key
    }

    override fun toString(): String {
        return super.toString()
    }
}
