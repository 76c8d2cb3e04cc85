package com.calldorado.lookup.location

data class ErrorResult(
    val cause: Throwable,
    val recoverable: Boolean,
    val terminal: Boolean
) {
    /**
     * Uses Any's toString, so the cause and flags stay out of string output.
     */
    override fun toString(): String = super.toString()
}
