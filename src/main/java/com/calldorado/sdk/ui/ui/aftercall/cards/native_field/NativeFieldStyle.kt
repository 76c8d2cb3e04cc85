/*
 * Two display modes for the native field: fixed height or minimum height.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field

enum class NativeFieldStyle { LIGHT_NATIVE_FIELD, EXPANDED_NATIVE_FIELD }
