package com.calldorado.lookup.cache.errors

// Discards the error without handling it.
val IgnoreError: (Throwable) -> Unit = { _ ->
}
