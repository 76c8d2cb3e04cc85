/*
 * Tracks repository progress: loading, then an incoming flag or a completed flag.
 */
package com.calldorado.sdk.ui.repository

sealed class RepositoryState<out T> {
    class Loading<T> : RepositoryState<T>()
    class Incoming(val incoming: Boolean) : RepositoryState<Boolean>()
    class Completed(val completed: Boolean) : RepositoryState<Boolean>()

}
