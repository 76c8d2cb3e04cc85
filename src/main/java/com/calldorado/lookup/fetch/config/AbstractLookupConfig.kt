package com.calldorado.lookup.fetch.config

import com.calldorado.lookup.error.LookupSettings

/**
 * Sealed, so all direct subclasses must be in this package and module.
 */
sealed class AbstractLookupConfig : LookupSettings
