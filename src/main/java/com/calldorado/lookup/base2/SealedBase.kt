/*
 * Declares a sealed root type whose subclasses all implement LookupSettings.
 */
package com.calldorado.lookup.base2

import com.calldorado.lookup.error.LookupSettings

sealed class SealedBase : LookupSettings
