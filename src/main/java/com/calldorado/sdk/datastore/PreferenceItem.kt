/*
 * Pairs a typed preferences key with the default value for that key.
 */
package com.calldorado.sdk.datastore

import androidx.datastore.preferences.core.Preferences

open class PreferenceItem<T>(val key: Preferences.Key<T>, val defaultValue: T)
