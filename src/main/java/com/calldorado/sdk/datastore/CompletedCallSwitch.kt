/*
 * Boolean preference item for the completed-call switch, defaulting to true.
 */
package com.calldorado.sdk.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey

object CompletedCallSwitch :
    PreferenceItem<Boolean>(
        key = booleanPreferencesKey("pref_switch_completed_call"),
        defaultValue = true
    )
