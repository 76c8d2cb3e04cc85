/*
 * Boolean preference item for the unknown-caller switch, with true as its default.
 */
package com.calldorado.sdk.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey

object UnknownCallerSwitch :
    PreferenceItem<Boolean>(
        key = booleanPreferencesKey("pref_switch_unknown_caller"),
        defaultValue = true
    )
