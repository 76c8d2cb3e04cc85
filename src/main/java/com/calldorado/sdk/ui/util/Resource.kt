/*
 * Models a result state: idle, loading with optional data, success with data, or failure.
 */
package com.calldorado.sdk.ui.util

sealed class Resource<out T : Any> {
    object Idle : Resource<Nothing>()
    class Loading<out T : Any>(val data: T? = null) : Resource<T>()
    class Success<out T : Any>(val data: T) : Resource<T>()
    class Failure(val error: Throwable?) : Resource<Nothing>()
}
