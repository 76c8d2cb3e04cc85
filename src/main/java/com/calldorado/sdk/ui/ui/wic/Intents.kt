package com.calldorado.sdk.ui.ui.wic

/**
 * Local broadcast actions of the in-call card.
 */
object Intents {
    fun hideWicAction(): String = "com.calldorado.sdk.HIDE_WIC"
}
