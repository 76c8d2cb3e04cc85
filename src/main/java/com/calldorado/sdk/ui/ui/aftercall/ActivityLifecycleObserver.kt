/*
 * Mirrors lifecycle events posted to the view model's uiStateData into a local state field. On
 * each resume it asks the view model whether a click is pending, and if so reports it as
 * accidental. The observer is attached with observeForever when the object is constructed. It
 * therefore stays attached until unobserve is called.
 */
package com.calldorado.sdk.ui.ui.aftercall

import androidx.lifecycle.Observer
import com.calldorado.sdk.ui.CallerIDActivity

class ActivityLifecycleObserver(private val activity: CallerIDActivity) {
    private var lifecycleState: LifecycleState = LifecycleState.ON_CREATE

    private val viewModel: AfterCallViewModel = activity.viewModel

    /**
     * Kept in a field so that unobserve removes the same instance that init registered.
     */
    private val stateObserver: Observer<LifecycleEvent<Any>> = Observer {
        onStateChanged(this, it)
    }

    init {
        activity.viewModel.uiStateData.observeForever(stateObserver)
    }

    /**
     * Call this when the activity is finished with the observer, because observeForever is not
     * bound to any lifecycle owner.
     */
    fun unobserve() {
        activity.viewModel.uiStateData.removeObserver(stateObserver)
    }

    companion object {
        private fun onStateChanged(
            observer: ActivityLifecycleObserver,
            it: LifecycleEvent<*>
        ) {
            when (it) {
                is LifecycleEvent.CreateEvent<*> -> {
                    observer.lifecycleState = LifecycleState.ON_CREATE
                }

                is LifecycleEvent.DestroyEvent<*> -> {
                    observer.lifecycleState = LifecycleState.ON_DESTROY
                }

                is LifecycleEvent.ResumeEvent<*> -> {
                    observer.lifecycleState = LifecycleState.ON_RESUME
                    // consumePendingClick is checked only on resume, so a pending click is handled
                    // when the activity comes back to the foreground.
                    if (observer.viewModel.consumePendingClick()) {
                        observer.viewModel.trackAccidentalClick()
                    }
                }

                is LifecycleEvent.PauseEvent<*> -> {
                    observer.lifecycleState = LifecycleState.ON_PAUSE
                }
            }
        }
    }
}
