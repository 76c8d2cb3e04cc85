/*
 * Boolean preference item for the show-in-phonebook switch, with true as its default.
 */
package com.calldorado.sdk.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey

object PhonebookSwitch :
    PreferenceItem<Boolean>(
        key = booleanPreferencesKey("pref_switch_show_in_phonebook"),
        defaultValue = true
    )
