/*
 * Builds a Material bottom bar whose whole body is a SnackbarContentView. make creates the content
 * view, wraps it, and sets the message, the duration and an optional anchor. The setters pass text
 * and click listeners on to that content view and return the bar for chaining. The content view is
 * used both as the bar's content and as its animation callback.
 */
package com.calldorado.inappupdate

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar

internal class CustomSnackbar(
    parent: ViewGroup,
    private val content: SnackbarContentView
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, content) {
    /**
     * Clears the bar's own background and padding so only the inflated layout is visible.
     */
    init {
        view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        view.setPadding(0, 0, 0, 0)
    }

    fun setPrimaryAction(@StringRes textId: Int, listener: (View) -> Unit): CustomSnackbar {
        content.setPrimaryButtonRes(textId, listener)
        return this
    }

    fun setSecondaryAction(@StringRes textId: Int, listener: (View) -> Unit): CustomSnackbar {
        content.setSecondaryButtonRes(textId, listener)
        return this
    }

    fun setMessage(message: String): CustomSnackbar {
        content.setMessageText(message)
        return this
    }

    companion object {
        fun make(
            message: String,
            parent: ViewGroup,
            anchor: ViewGroup?,
            duration: Int
        ): CustomSnackbar {
            val content = SnackbarContentView(parent.context)
            return CustomSnackbar(parent, content)
                .setMessage(message)
                .setDuration(duration)
                .apply {
                    anchor?.run {
                        setAnchorView(this)
                    }
                }
        }
    }
}
