package com.calldorado.lookup.cache

/**
 * The states a cache pass goes through, each a [Tier] with its own code (0 to 8). The second
 * constructor argument is the unused marker the Java states pass.
 */
abstract class CacheState(code: Int, marker: Any?) : Tier(code)
