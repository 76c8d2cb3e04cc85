package com.calldorado.lookup.conversation.request.key

/**
 * Two keys are equal only when id, name and count all match.
 */
data class CacheKey(val id: Int, val name: String, val count: Int)
{
    // Keeps the default Object representation instead of the generated one
    override fun toString(): String = super.toString()
}
