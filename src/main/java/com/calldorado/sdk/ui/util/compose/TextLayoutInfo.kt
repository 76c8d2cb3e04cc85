/*
 * Pairs a text's measured width with the width of its container.
 */
package com.calldorado.sdk.ui.util.compose

data class TextLayoutInfo(val textWidth: Int, val containerWidth: Int)
