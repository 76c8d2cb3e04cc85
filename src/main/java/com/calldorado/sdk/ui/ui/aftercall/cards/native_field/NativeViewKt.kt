/*
 * Composable host that loads an aftercall native field card through the view model and embeds its
 * root Android view in Compose. NativeView keeps three remembered states: visibility, the card and
 * its view. It observes the view model's LiveData result, and afterLoadCard writes those states.
 * Writing the view triggers recomposition, which then shows the content. When the effect is
 * disposed, the stored card is destroyed.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.findComponentActivity
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import com.calldorado.sdk.ui.ui.wic.WicDimens
import com.calldorado.sdk.ui.util.Resource
import org.koin.androidx.compose.getViewModel

/**
 * Handles one emitted Resource. Only Success fills the card and view, and only Failure hides the
 * component; Loading and any other value just log.
 */
private fun afterLoadCard(
    isLoading: MutableState<Boolean>,
    cardRef: MutableState<AftercallNativeFieldCard?>,
    aftercall: Boolean,
    context: Context,
    onGetFocus: (() -> Unit)?,
    viewRef: MutableState<View?>,
    it: Resource<*>?
) {
    when (it) {
        is Resource.Success<*> -> {
            Logger2.log("NativeView", "NativeView SUCCESS ${it.data}")
            setIsLoading(isLoading, true)
            // A safe cast: if the data is not an AftercallNativeFieldCard, the card becomes null
            // and the apply block below is skipped.
            setCard(cardRef, (it.data as? AftercallNativeFieldCard))
            getNativeFieldOf(cardRef)?.apply {
                isAftercall = aftercall
                // The activity is looked up each time a callback fires, not at setup. If the
                // context does not resolve to a CallerIDActivity, the call does nothing.
                nativeFieldLaunchCallback = { launchType, callerId, callback ->
                    (context.findComponentActivity() as? CallerIDActivity)?.launchNativeField(
                        launchType, callerId, callback
                    )
                }
                finishAftercallCallback = {
                    (context.findComponentActivity() as? CallerIDActivity)?.finish()
                }
                getFocus = {
                    onGetFocus?.invoke()
                }
                // The card's callbacks are assigned before onCreate runs, and its root view is
                // read only after it.
                onCreate()
                // Storing the view recomposes NativeView, so the content renders and further load
                // requests stop.
                setCurrentView(viewRef, getRootView())
            }
        }

        is Resource.Failure -> {
            val errorMessage = it.error?.message
            Logger2.log("NativeView", "NativeView: ERROR $errorMessage")
            setIsLoading(isLoading, false)
        }

        is Resource.Loading -> {
            Logger2.log("NativeView", "NativeView LAODING")
        }

        else -> {
            Logger2.log("NativeView", "NativeView: ERROR undefined")
        }
    }
}

@Composable
private fun NativeFieldContent(View: View?, style: NativeFieldStyle = NativeFieldStyle.LIGHT_NATIVE_FIELD) {
    // With no view yet, nothing is drawn inside the visible area.
    View?.let { view ->
        Row(
            modifier = nativeFieldModifier(style),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The factory returns the card's existing View instead of building a new one, so the
            // card's own view instance is embedded.
            AndroidView(
                    factory = {
                    view
                    }, modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * LIGHT pins the row to nativeFieldHeight. EXPANDED uses it only as a minimum, so taller content
 * can grow.
 */
private fun nativeFieldModifier(style: NativeFieldStyle): Modifier {
    val modifier: Modifier
    if (style == NativeFieldStyle.LIGHT_NATIVE_FIELD) {
        modifier = Modifier
            .height(WicDimens.nativeFieldHeight)
    } else {
        modifier = Modifier
            .defaultMinSize(minHeight = WicDimens.nativeFieldHeight)
    }
    return modifier
}

private fun getNativeFieldOf(t: MutableState<AftercallNativeFieldCard?>) = t.value

private fun getCurrentViewOf(t: MutableState<View?>) = t.value

private fun setIsLoading(isLoading: MutableState<Boolean>, b: Boolean) {
    isLoading.value = b
}

private fun getIsLoadingOf(isLoading: MutableState<Boolean>) = isLoading.value

private fun setCard(cardRef: MutableState<AftercallNativeFieldCard?>, view: AftercallNativeFieldCard?) {
    cardRef.value = view

}

private fun setCurrentView(viewRef: MutableState<View?>, view: View?) {
    viewRef.value = view
}

/**
 * Callers can wrap the field in an AftercallCard with showDivider. The aftercall flag and focus
 * callback are passed on to the loaded card.
 */
@SuppressLint("CommitPrefEdits")
@Composable
fun NativeView(
    viewModel: AfterCallViewModel = getViewModel(), // Pass or inject your ViewModel
    style: NativeFieldStyle = NativeFieldStyle.LIGHT_NATIVE_FIELD,
    showDivider: Boolean = false,
    aftercall: Boolean = false,
    onGetFocus: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Drives the card's visibility: stays true unless loading the card fails
    val isLoading = remember { mutableStateOf(true) }
    val cardRef = remember { mutableStateOf<AftercallNativeFieldCard?>(null) }
    val viewRef = remember { mutableStateOf<View?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the lifecycle owner, so the card's onDestroy runs when this leaves composition or
    // the owner changes.
    DisposableEffect(lifecycleOwner) {
        onDispose {
            getNativeFieldOf(cardRef)?.onDestroy()
        }
    }

    AnimatedVisibility(
            visible = getIsLoadingOf(isLoading)
    ) {
        if (showDivider) {
            AftercallCard {
                NativeFieldContent(getCurrentViewOf(viewRef), style)
            }
        } else {
            NativeFieldContent(getCurrentViewOf(viewRef), style)
        }
    }

    // A load is requested only while no view is stored. The observer is bound to lifecycleOwner,
    // so results arrive only while that owner is active.
    getCurrentViewOf(viewRef) ?: run {
        viewModel.loadNativeField(style)
            .observe(lifecycleOwner) {
                afterLoadCard(
                        isLoading, cardRef, aftercall, context, onGetFocus, viewRef, it
                )
            }
    }
}
