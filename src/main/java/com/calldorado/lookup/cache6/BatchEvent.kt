package com.calldorado.lookup.cache6

/**
 * Equality includes tags; the order of elements in the set does not matter.
 */
data class BatchEvent(
    val name: String?,
    override val timestamp: Long,
    override val endTime: Long,
    override val tag: String?,
    val durationMs: Long,
    val tags: Set<Any?>
)  : BaseEvent() {
    // Plain Object form, without the field values
    override fun toString(): String = super.toString()
}
