/*
 * Boolean preference item for the location switch, defaulting to true when unset.
 */
package com.calldorado.sdk.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey

object LocationSwitch :
    PreferenceItem<Boolean>(
        key = booleanPreferencesKey("pref_switch_location"),
        defaultValue = true
    )
