/*
 * Shows or hides the in-call overlay, either as a window that the WindowManager adds on top of
 * other apps or as a separate WicActivity. The mode is picked from the overlay permission when the
 * controller is built, and it is checked again on every showWic call. hideWic then uses whichever
 * mode is current. The overlay path attaches the ComposeView from WicOverlay, using the foreground
 * service as the view's lifecycle and saved-state owner. Every failure is logged and sent as an
 * error stat instead of being thrown.
 */
package com.calldorado.sdk.ui.ui.wic

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.util.canDrawOverlays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The passed owner gives the lifecycle and saved state that the overlay's ComposeView needs once
 * it is attached outside an activity.
 */
class WicController(val context: Context, private val calldoradoForegroundService: SavedStateRegistryOwner) :
    KoinAccess {

    companion object

    /**
     * Koin's inject is lazy, so parametersOf(windowManager) is evaluated on first access, after
     * the constructor has set windowManager, even though windowManager is declared below.
     */
    private val overlay: WicOverlay by inject { parametersOf(windowManager) }

    private var windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // 0 = overlay window, 1 = activity
    private var wicMode = resolveWicMode()

    /**
     * Without permission to draw over other apps, the result is 1 and the activity is used.
     * Otherwise it is 0 and the overlay window is used.
     */
    private fun resolveWicMode(): Int {
        return if (!canDrawOverlays(context)) {
            1
        } else {
            0
        }
    }

    /**
     * The activity is not closed directly: a local broadcast with the hide action reaches only
     * receivers in this process that are registered for it.
     */
    private fun hideActivityWic() {
        try {
            val localIntent = Intent(Intents.hideWicAction())
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        } catch (e: Exception) {
            Logger2.log("7.0_WicController", "hideActivityWic Exception " + e.message)
            CalldoradoCore.sendStat(
                "hideActivityWic Exception",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to e.message.toString())
            )
        }

    }

    /**
     * Removal is attempted only while the view has a parent. A view that is already detached is
     * skipped rather than making removeView fail.
     */
    private fun hideOverlayWic() {
        try {
            if (overlay.composeView.parent != null) {
                windowManager.removeView(overlay.composeView)
            }

        } catch (e: Exception) {
            Logger2.log("7.0_WicController", "hideOverlayWic Exception " + e.message)
            CalldoradoCore.sendStat(
                "hideOverlayWic Exception",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to e.message.toString())
            )
        }

    }

    private fun showActivityWic() {
        try {
            (CoroutineScope(Dispatchers.Main.immediate)).launch {
                try {
                    // On API 24 and 25 only, the start waits 500 ms. Other versions start the
                    // activity at once.
                    if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
                        delay(500)
                    }
                    // NEW_TASK is required because the context is not an Activity.
                    val intent = Intent(context, WicActivity::class.java).apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_FROM_BACKGROUND
                        )
                    }
                    context.startActivity(intent)


                } catch (e: Exception) {
                    Logger2.log(
                        "7.0_WicController",
                        "showActivityWic.CoroutineScope.launch Exception " + e.message
                    )
                    CalldoradoCore.sendStat(
                        "showActivityWic.CoroutineScope.launch Exception",
                        "CDO_STAT_V7_ERROR",
                        hashMapOf("message" to e.message.toString())
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.log("7.0_WicController", "showActivityWic Exception " + e.message)
            CalldoradoCore.sendStat(
                "showActivityWic Exception",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to e.message.toString())
            )
        }


    }

    /**
     * The nested catches separate failures in setup from failures in the posted addView, and each
     * sends its own error stat.
     */
    private fun showOverlayWic() {
        try {
            // The lock covers only the detaching and owner setup. The addView it posts runs later
            // on the main thread, outside the lock.
            synchronized(this) {
                try {
                    (overlay.composeView.parent as? ViewGroup)?.removeView(overlay.composeView)
                    // A ComposeView attached outside an activity has no owners of its own, and
                    // Compose needs both of them to be set before it can compose.
                    overlay.composeView.setViewTreeLifecycleOwner(calldoradoForegroundService)
                    overlay.composeView.setViewTreeSavedStateRegistryOwner(calldoradoForegroundService)
                    // Dispatchers.Main, unlike Main.immediate, always dispatches. The add
                    // therefore happens on a later turn of the main loop, even when this is called
                    // on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            windowManager.addView(overlay.composeView, overlay.layoutParams)
                        } catch (e: Exception) {
                            Logger2.log(
                                "7.0_WicController",
                                "showOverlayWic.syncronized.CoroutineScope.launch Exception " + e.message
                            )
                            CalldoradoCore.sendStat(
                                "showOverlayWic.synchronized.CoroutineScope.launch Exception",
                                "CDO_STAT_V7_ERROR",
                                hashMapOf("message" to e.message.toString())
                            )
                        }
                    }
                } catch (e: Exception) {
                    Logger2.log(
                        "7.0_WicController",
                        "showOverlayWic.syncronized Exception " + e.message
                    )
                    CalldoradoCore.sendStat(
                        "showOverlayWic.synchronized Exception",
                        "CDO_STAT_V7_ERROR",
                        hashMapOf("message" to e.message.toString())
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.log("7.0_WicController", "showOverlayWic Exception " + e.message)
            CalldoradoCore.sendStat(
                "showOverlayWic Exception",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to e.message.toString())
            )
        }

    }

    /**
     * hideWic follows the current wicMode. After showWic has switched to the activity, hiding goes
     * through the broadcast.
     */
    fun hideWic() {
        if (wicMode == 0) {
            hideOverlayWic()
        } else {
            hideActivityWic()
        }
    }

    fun showWic() {
        try {
            // Losing the permission moves the controller to the activity mode. Nothing in this
            // class sets it back to 0, so it stays in that mode for the controller's life.
            if (!canDrawOverlays(context)) {
                wicMode = 1
            }

            if (wicMode == 0) {
                showOverlayWic()
            } else {
                showActivityWic()
            }
        } catch (e: Exception) {
            Logger2.log("7.0_WicController", "show Exception " + e.message)
        }
    }

}
