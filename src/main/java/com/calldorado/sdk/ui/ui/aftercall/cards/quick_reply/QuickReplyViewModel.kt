/*
 * Exposes the quick-reply flow as LiveData by converting it with asLiveData and re-emitting it
 * through emitSource, inside viewModelScope's context on the IO dispatcher.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.calldorado.sdk.di.KoinAccess
import kotlinx.coroutines.Dispatchers

class QuickReplyViewModel(
    repository: QuickReplyUseCase
) : ViewModel(), KoinAccess {

    val replies: LiveData<List<String>> = liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
        repository.getQuickReplies().asLiveData().also { emitSource(it) }
    }
}
