package com.calldorado.sdk.ui.ui.wic

import android.os.Build
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView

/**
 * A view shown in its own window through the WindowManager.
 */
abstract class BaseOverlay {
    abstract val composeView: ComposeView
    abstract val layoutParams: WindowManager.LayoutParams
}

/**
 * The window type for overlays: TYPE_APPLICATION_OVERLAY from Android 8, TYPE_PHONE before.
 */
@Suppress("DEPRECATION")
fun windowType(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    else WindowManager.LayoutParams.TYPE_PHONE
