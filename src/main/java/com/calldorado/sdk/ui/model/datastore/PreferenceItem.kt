package com.calldorado.sdk.ui.model.datastore

import com.calldorado.sdk.datastore.PreferenceItem as PreferenceRequest

sealed class PreferenceItem {
    abstract val title: String

    /**
     * Groups hold only TypedPreference items, so groups cannot nest.
     */
    data class PreferenceGroup(
        override val title: String = "",
        val enabled: Boolean = true,
        val preferenceItems: List<TypedPreference<*>>
    ) : PreferenceItem()

    /**
     * T only marks the value kind: Boolean for switches, String for text, Any for lines; no member
     * uses it.
     */
    sealed class TypedPreference<T : Any> : PreferenceItem() {
        abstract val summary: String
        abstract val singleLineTitle: Boolean

        data class SwitchPreference(
            val request: PreferenceRequest<Boolean>,
            override val title: String,
            override val summary: String,
            override val singleLineTitle: Boolean,
            val enabled: Boolean = true
        ) : TypedPreference<Boolean>()

        /**
         * Click handlers default to doing nothing.
         */
        data class TextPreference(
            override val title: String,
            override val summary: String,
            override val singleLineTitle: Boolean,
            val enabled: Boolean = true,
            val onClick: () -> Unit = {},
            val onLongClick: () -> Unit = {}
        ) : TypedPreference<String>()

        /**
         * Lines default to an empty title and summary and a single-line title.
         */
        data class PreferenceLine(
            override val title: String = "",
            val enabled: Boolean = true,
            override val summary: String = "",

            override val singleLineTitle: Boolean = true,
        ) : TypedPreference<Any>()
    }
}
