/*
 * Sealed class combining LookupSettings and CaptureEntry; subclasses share its package and module.
 */
package com.calldorado.lookup.coroutines

import com.calldorado.lookup.config.CaptureEntry
import com.calldorado.lookup.error.LookupSettings

sealed class CompositeBase : LookupSettings, CaptureEntry
