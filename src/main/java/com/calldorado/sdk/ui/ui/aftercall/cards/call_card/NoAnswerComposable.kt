/*
 * Shows an after-call card for a call that was missed or went unanswered, built from the last call
 * and its contact as observed from AfterCallViewModel. Nothing is shown without call-log
 * permission, or while the last call or the contact is still null. The call's direction then
 * decides whether this card type applies. Once data is present, the composable fills its
 * remembered title, text, icon and number and reveals the card, whose click passes the raw number
 * to the hosting CallerIDActivity.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.localDB.model.CallType
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.findComponentActivity
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.util.canReadCallLog
import com.calldorado.sdk.util.formatRelativeDate
import com.calldorado.sdk.util.formatTime
import org.koin.androidx.compose.getViewModel

@Composable
fun IncompleteCallCard(
  callType: CallType,
) {
  val context = LocalContext.current

  // Returns before any view model or state is set up, so without call-log access the card never
  // appears.
  if (!canReadCallLog(context)) return

  val viewModel = getViewModel<AfterCallViewModel>()
  val canReadCards = remember { mutableStateOf(false) }
  val title = remember { mutableStateOf("") }
  val body = remember { mutableStateOf("") }
  val iconRes = remember { mutableStateOf(CalldoradoConstants.missedCallIcon) }
  val phoneNumber = remember { mutableStateOf("") }
  val lastCall by viewModel.callLiveData.observeAsState()


  // Missed-call cards read contactDataLiveData; every other card type reads contactLiveData.
  val contactLiveData = if (callType == CallType.MISSED_CALL) {
    viewModel.contactDataLiveData
  } else {
    viewModel.contactLiveData
  }
  val contact by contactLiveData.observeAsState()

  lastCall?.let { lastCall ->
    // An incomplete call only gets the card that fits its direction
    if (!lastCall.isCompletedCall) {
      // Completed calls skip this check. For an incomplete call, the MISSED_CALL card is dropped
      // when the call was incoming and the NO_ANSWER card when it was outgoing; any other type
      // passes through.
      when (callType) {
        CallType.MISSED_CALL -> {
          // missed call
          if (lastCall.isIncoming) {
            return
          }
        }
        CallType.NO_ANSWER -> {
          // no answer
          if (!lastCall.isIncoming) {
            return
          }
        }
        else -> {}
      }
    }

  } ?: return

  // Nothing is drawn until the contact arrives; a later emission recomposes this function and
  // fills the card.
  contact ?: return

  contact?.let { c ->
    canReadCards.value = true
    // The first line falls back from name to formatted number to raw number, each used only when
    // the previous one is blank; for example, a blank name and formatted number show just the
    // number. The second line is the time, three spaces, then the relative date.
    body.value = "${c.name.ifBlank { c.formattedNumber.ifBlank { c.number } }}\n${
      formatTime(c.time) + "   " + formatRelativeDate(context, 
        c.time
      )
    }"
    // The raw number, not the displayed text, is kept for the click handler.
    phoneNumber.value = c.number
    title.value =
      context.getString(if (callType == CallType.NO_ANSWER) CalldoradoStrings.noAnswerTitle else CalldoradoStrings.missedCallTitle)
    iconRes.value = if (callType == CallType.NO_ANSWER) {
      CalldoradoConstants.noAnswerIcon
    } else {CalldoradoConstants.missedCallIcon}
  }

  AnimatedVisibility(visible = canReadCards.value) {
    GenericCard(
      title = title.value,
      subtitle = body.value,
      iconRes = iconRes.value,
      onClick = {
        // let the hosting activity handle the number
        val activity = context.findComponentActivity()
        if (activity is CallerIDActivity) {
          activity.onCallCardClicked(phoneNumber.value)
        }
      },
    )
  }
}
