/*
 * Inflates the update prompt layout into a ConstraintLayout and fills in its message and two
 * buttons, finding each by resource id. The Res variants resolve a string resource and pass it to
 * the String variants. Each setter returns the view for chaining. As the bar's ContentViewCallback
 * it runs no content animation of its own.
 */
package com.calldorado.inappupdate

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback

internal class SnackbarContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), ContentViewCallback {
    init {
        inflate(context, InAppUpdateLayoutIds.layoutId, this)
    }

    fun setPrimaryButtonRes(@StringRes textId: Int, listener: (View) -> Unit): SnackbarContentView {
        val text = context.getString(textId)
        setPrimaryButton(text, listener)
        return this
    }

    @SuppressLint("SetTextI18n")
    fun setPrimaryButton(text: String, listener: (View) -> Unit): SnackbarContentView {
        // The !! throws if the inflated layout has no view with this id. Visibility is forced on
        // so the button shows once an action is set, whatever its state in the layout.
        val view = findViewById<Button>(InAppUpdateResourceIds.firstViewId)!!
        view.setOnClickListener { listener(it) }
        view.text = text
        view.visibility = View.VISIBLE
        return this
    }

    fun setSecondaryButtonRes(
        @StringRes textId: Int,
        listener: (View) -> Unit
    ): SnackbarContentView {
        val text = context.getString(textId)
        setSecondaryButton(text, listener)
        return this
    }

    @SuppressLint("SetTextI18n")
    fun setSecondaryButton(text: String, listener: (View) -> Unit): SnackbarContentView {
        val view = findViewById<Button>(InAppUpdateResourceIds.secondViewId)!!
        view.setOnClickListener { listener(it) }
        view.text = text
        view.visibility = View.VISIBLE
        return this
    }

    fun setMessageText(text: String): SnackbarContentView {
        findViewById<TextView>(InAppUpdateResourceIds.thirdViewId)!!.text = text
        return this
    }

    /**
     * Empty, so the content has no animation of its own while the bar runs its show and hide.
     */
    override fun animateContentIn(delay: Int, duration: Int) {
        // Do nothing
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // Do nothing
    }

    /**
     * Same as setMessageText, but takes a string resource id.
     */
    fun setText(@StringRes textRes: Int) {
        setMessageText(context.getString(textRes))
    }
}
