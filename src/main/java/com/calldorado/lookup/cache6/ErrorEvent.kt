package com.calldorado.lookup.cache6

/**
 * Equality compares error by identity, since Throwable does not override equals.
 */
internal data class ErrorEvent(
    override val timestamp: Long,
    val error: Throwable,
    override val endTime: Long,
    override val tag: String?,
    val code: Long?
) : BaseEvent() {
    // Plain Object form, without the field values
    override fun toString(): String = super.toString()
}
