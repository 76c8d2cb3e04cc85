/*
 * Boolean preference item for the missed-call switch, with true as its default.
 */
package com.calldorado.sdk.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey

object MissedCallSwitch :
    PreferenceItem<Boolean>(
        key = booleanPreferencesKey("pref_switch_missed_call"),
        defaultValue = true
    )
