/*
 * Ties a composable to the lifecycle of the owner it is composed under. An observer is registered
 * when it enters composition and removed when it leaves or the owner changes.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver as LifecycleObserverOf

/**
 * Calls onEvent with each lifecycle event of the hosting owner while this is in composition.
 */
@Composable
fun LifecycleEventObserver(onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) {
    val owner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the registered observer call the latest onEvent without
    // registering again when only the lambda changes.
    val currentOnEvent = rememberUpdatedState(onEvent)
    // Keyed on owner: a new owner disposes the old observer before one is added to the new
    // lifecycle.
    DisposableEffect(owner) {
        val observer = LifecycleObserverOf { source, event -> currentOnEvent.value(source, event) }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
