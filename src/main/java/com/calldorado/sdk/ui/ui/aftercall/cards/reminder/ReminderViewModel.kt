/*
 * Passes the repository's reminder state to the UI and forwards save, refresh and dismiss calls to
 * it unchanged, holding no state of its own.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import androidx.lifecycle.ViewModel

internal class ReminderViewModel(
    private val repository: ReminderRepository
) : ViewModel() {

    val state = repository.state

    fun saveReminder(time: Long, text: String) {
        repository.saveReminder(time, text)
    }

    fun refreshState() = repository.refreshState()

    fun dismissReminder() {
        repository.dismissReminder()
    }
}
