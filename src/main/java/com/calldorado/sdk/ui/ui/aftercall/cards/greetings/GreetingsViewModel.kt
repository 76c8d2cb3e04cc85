/*
 * Turns the repository's greeting flow into LiveData for GreetingsCard. Collection runs on
 * Dispatchers.Default inside viewModelScope, which cancels it when the view model is cleared.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.greetings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers

class GreetingsViewModel(greetingsRepository: GreetingsRepository) : ViewModel() {
    val messages = liveData (viewModelScope.coroutineContext + Dispatchers.Default) {
        emitSource(greetingsRepository.loadGreeting().asLiveData())
    }
}
