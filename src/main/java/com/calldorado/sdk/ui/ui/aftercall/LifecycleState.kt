/*
 * States set by ActivityLifecycleObserver as lifecycle events arrive.
 */
package com.calldorado.sdk.ui.ui.aftercall

enum class LifecycleState {
    ON_CREATE,
    ON_RESUME,
    ON_PAUSE,
    ON_DESTROY
}
