package com.calldorado.sdk.ui.ui.wic

import androidx.compose.ui.unit.dp
import callid.name.announcer.R

/**
 * Sizes and colors of the in-call card.
 */
object WicTheme {
    val borderColor = R.color.cdo_wic_border
    val miniContentHeight = 64.dp
}

object WicDimens {
    val nativeFieldHeight = 56.dp
}

/**
 * Heights in dp that the overlay reserves for the card's content and native field.
 */
class WicSpacing private constructor() {
    fun getContentSpacing(): Float = 120f
    fun getNativeFieldSpacing(): Float = WicDimens.nativeFieldHeight.value

    companion object {
        val instance = WicSpacing()
    }
}
