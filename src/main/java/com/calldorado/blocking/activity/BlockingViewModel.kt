/*
 * Exposes the repository's settings snapshot and forwards number changes, list loading and
 * preference writes to it. The view model does no work of its own beyond adjusting arguments in
 * addBlockedNumber.
 */
package com.calldorado.blocking.activity

import androidx.lifecycle.ViewModel
import com.calldorado.blocking.BlockOperation

class BlockingViewModel(
        private val repository: BlockingRepository
) : ViewModel() {
    val isBlockHidden: Boolean = repository.isBlockHidden
    val isBlockInternationalNumbers: Boolean = repository.isBlockInternationalNumbers
    val blockType: String = repository.blockType

    /**
     * The prefix is always passed as "", so the repository never takes its prefix-only path and
     * derives a prefix from the parsed number instead. A blank name is sent as null.
     */
    fun addBlockedNumber(number: String, name: String, operation: BlockOperation) {
        repository.addBlockedNumber("", number, name.ifBlank { null }, operation)
    }

    fun loadBlockedNumbers(resultList: (ArrayList<String>) -> Unit) {
        repository.loadBlockedNumbers(resultList)
    }

    fun putString(key: String, value: String) {
        repository.putString(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        repository.putBoolean(key, value)
    }
}
