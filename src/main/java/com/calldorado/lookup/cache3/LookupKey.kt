package com.calldorado.lookup.cache3

data class LookupKey(
    val code: Int,
    @Transient
    val message: String,
    val attempts: Int
) {

    override fun toString(): String {
        return super.toString()
    }
}
