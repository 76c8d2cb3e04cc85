/*
 * Shows an after-call card whose title is a greeting picked from the device's current hour and
 * whose body is the sunrise/sunset text from GreetingsViewModel. The composable observes the view
 * model's LiveData and copies a successful string into remembered state. Any result that is
 * neither success nor loading hides the card with an animation.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.greetings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.ui.util.Resource
import java.util.Calendar
import org.koin.androidx.compose.koinViewModel

@Composable
fun GreetingsCard() {
    val context = LocalContext.current
    val vm = koinViewModel<GreetingsViewModel>()

    // Hours 12 to 16 give the afternoon greeting and 17 to 23 the evening one. Everything else, 0
    // to 11, falls to morning; for example, 16 is afternoon and 17 is evening.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) // in 24 hour format

    val greeting = context.getString(
        when (hour) {
            in 12..16 -> CalldoradoStrings.greetingAfternoon
            in 17..23 -> CalldoradoStrings.greetingEvening
            else -> CalldoradoStrings.greetingMorning
        }
    )

    var text by remember { mutableStateOf("")}
    var isVisible by remember { mutableStateOf(true)}
    // Loading changes nothing, so the card stays visible with only its title until a success or
    // failure arrives.
    vm.messages.observe(LocalLifecycleOwner.current) { resource ->
        when (resource) {
            is Resource.Success -> {
                text = resource.data as String
            }
            is Resource.Loading -> {
            }
            else -> {
                isVisible = false
            }
        }
    }

    AnimatedVisibility(visible = isVisible) {
        // While no text has arrived, the blank string is passed as null.
        GenericCard(greeting, text.ifBlank { null }, CalldoradoConstants.greetingsCard)
    }
}
