/*
 * Lists three fixed values: MainText, SecondaryText and EdgesGradient.
 */
package com.calldorado.sdk.ui.util.compose

internal enum class GradientTarget {
    MainText,
    SecondaryText,
    EdgesGradient
}
