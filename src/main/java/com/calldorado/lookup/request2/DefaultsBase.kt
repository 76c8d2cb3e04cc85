package com.calldorado.lookup.request2

import com.calldorado.lookup.error.LookupSettings

/**
 * Sealed, so all subtypes live in this package and module.
 */
sealed class DefaultsBase : LookupSettings
