package com.calldorado.lookup.receiver

/** Hands [com.calldorado.lookup.config3.LookupCodec] the encoded table loaded once by [AppContextHolder.lazyDefault]. */
object CacheMapProvider : () -> @JvmSuppressWildcards Map<String, String> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Map<String, String> = AppContextHolder.lazyDefault.value as Map<String, String>
}
