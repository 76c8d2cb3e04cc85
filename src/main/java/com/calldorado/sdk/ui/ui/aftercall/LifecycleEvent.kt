/*
 * Event types for create, destroy, resume and pause; none of them holds a value of T.
 */
package com.calldorado.sdk.ui.ui.aftercall

sealed class LifecycleEvent<T> {
    class CreateEvent<T> : LifecycleEvent<T>()
    class DestroyEvent<T> : LifecycleEvent<T>()
    class ResumeEvent<T> : LifecycleEvent<T>()
    class PauseEvent<T> : LifecycleEvent<T>()
}
