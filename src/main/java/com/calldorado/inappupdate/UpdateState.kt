/*
 * Models update progress: idle, available with a type, downloading with progress, downloaded.
 */
package com.calldorado.inappupdate

sealed class UpdateState {
    object Idle : UpdateState()
    data class Available(val type: UpdateType) : UpdateState()
    data class Downloading(val progress: Int) : UpdateState()
    object Downloaded : UpdateState()
}
