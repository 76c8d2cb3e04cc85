package com.calldorado.lookup.config3

/** Default map provider for [LookupCodec.mapProvider]; always throws until a real provider is set. */
val ThrowingProvider: () -> Map<String, String> = { throw Throwable() }
