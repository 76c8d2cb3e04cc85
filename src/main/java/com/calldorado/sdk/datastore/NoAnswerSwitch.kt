/*
 * Boolean preference item for the no-answer switch, defaulting to true.
 */
package com.calldorado.sdk.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey

object NoAnswerSwitch :
    PreferenceItem<Boolean>(
        key = booleanPreferencesKey("pref_switch_no_answer"),
        defaultValue = true
    )
