package com.calldorado.lookup.error

import android.os.IBinder

/**
 * Runs the given action when the linked binder's process dies.
 */
class DeathRecipient(private val action: () -> Unit) : IBinder.DeathRecipient {
    override fun binderDied() {
        action()
    }
}
