/*
 * Builds the Compose view and window layout for the in-call overlay that WicController adds to the
 * WindowManager. When the settings hide both the native field and the content, the view is a 1×1
 * transparent dot pinned to the top-end corner. Otherwise it is a full-width WicCard that can be
 * dragged and whose position is saved to preferences. Focus is switched by toggling
 * FLAG_NOT_FOCUSABLE: a dismissed native field clears it, and a touch outside sets it again.
 */
package com.calldorado.sdk.ui.ui.wic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import org.koin.core.component.inject

/**
 * The windowManager passed in is the one used for every update and removal below.
 */
class WicOverlay(private val context: Context, private val windowManager: WindowManager) :
    BaseOverlay(),
    KoinAccess {

    private val state: AfterCallViewModel by inject()
    private val settings: AfterCallSettings by inject()
    private val prefs: PreferenceStore by inject()

    /**
     * The default vertical offset is the negative of the view model's spacing: a spacing of 40
     * gives y = -40 before any saved value is applied.
     */
    private var yPosition = -state.getWicSpacing()
    /**
     * The value 1 is used both as the dp size of the Canvas and as the pixel width and height of
     * the window.
     */
    private val sizeDp = 1
    /**
     * The compact layout is used only when both the native field and the content are turned off.
     */
    private val useCompactLayout = !settings.isShowNativeField() && !settings.isShowContent()

    @SuppressLint("ClickableViewAccessibility")
    override val composeView = ComposeView(context.applicationContext).apply {
        setContent {
            if (useCompactLayout) {
                Canvas(
                    modifier = Modifier
                        .size(
                            sizeDp.dp
                        )
                ) {
                    drawCircle(color = Color.Transparent)
                }
            } else {
                WicCard(
                    viewModel = state,
                    onTap = { offset ->
                        if (CalldoradoCore.getConfigBoolean("cdo_wic", "topdown", true)) {
                            // A drag offset of 25 moves y from -40 to -15. The x offset is
                            // applied, with its sign flipped, only when the rightleft config is on
                            // (it is off by default).
                            this@WicOverlay.layoutParams.y += offset.y.toInt()
                        }
                        if (CalldoradoCore.getConfigBoolean("cdo_wic", "rightleft", false)) {
                            this@WicOverlay.layoutParams.x -= offset.x.toInt()
                        }
                        updateLayout()

                        savePositionY(this@WicOverlay.layoutParams.y)
                        savePositionX(this@WicOverlay.layoutParams.x)
                    },
                    onClose = {
                        try {
                            // Closing removes the window directly, without going through
                            // WicController.
                            windowManager.removeView(this@apply)
                        } catch (ex: Exception) {
                            // The view may already be detached
                        }
                    },
                    onNativeFieldDismiss = {
                        this@WicOverlay.layoutParams.flags =
                            this@WicOverlay.layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
                        windowManager.updateViewLayout(this@apply, this@WicOverlay.layoutParams)
                    },
                )
            }
        }

        // Every event that reaches this listener is reported as handled.
        setOnTouchListener { _, event -> handleOutsideTouch(this, event) }
    }

    /**
     * The compact window is 1×1 px. The full window is as wide as the screen and only as tall as
     * its content. NOT_TOUCH_MODAL lets touches outside pass to the windows behind.
     * WATCH_OUTSIDE_TOUCH sends those touches here as ACTION_OUTSIDE.
     */
    override val layoutParams = WindowManager.LayoutParams(
        if (useCompactLayout) sizeDp else
            WindowManager.LayoutParams.MATCH_PARENT,
        if (!useCompactLayout) WindowManager.LayoutParams.WRAP_CONTENT else sizeDp,
        windowType(),
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
        PixelFormat.TRANSLUCENT
    ).apply {
        gravity = if (useCompactLayout) Gravity.TOP or Gravity.END else Gravity.CENTER

        windowAnimations = android.R.style.Animation_Translucent
        // The compact dot always sits at y = 0, so the default offset applies only to the card.
        y = if (!useCompactLayout) yPosition else 0
    }

    /**
     * This runs after layoutParams is built. A saved y replaces the default, and the call to
     * updateLayout does nothing visible until the view has been attached.
     */
    init {
        yPosition = prefs.getInt("cdo_pref_y_position", yPosition)
        layoutParams.y = yPosition
        updateLayout()
    }

    // A touch outside the overlay gives the focus back to the window below
    private fun handleOutsideTouch(view: ComposeView, event: MotionEvent?): Boolean {
        // FLAG_NOT_FOCUSABLE is cleared when the native field is dismissed. Setting it again here
        // stops the overlay from taking key input once the user touches elsewhere.
        if (event?.action == MotionEvent.ACTION_OUTSIDE) {
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            windowManager.updateViewLayout(view, layoutParams)
        }
        return true
    }

    private fun savePositionY(y: Int) {
        prefs.putInt("cdo_pref_y_position", y)
    }

    /**
     * The x value is stored under its own key. The init block here reads back only y.
     */
    private fun savePositionX(x: Int) {
        prefs.putInt("cdo_pref_x_position", x)
    }

    /**
     * updateLayout is called from init and from drags. Both can happen while the view is detached,
     * so the failure is swallowed.
     */
    private fun updateLayout() {
        try {
            windowManager.updateViewLayout(composeView, layoutParams)
        } catch (e: Exception) {
            // The view may not be attached to the window yet
        }
    }
}
