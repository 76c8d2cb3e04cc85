/*
 * Renders the after-call card that shows a one-line call-log summary for the current caller. It
 * reads the caller from AfterCallViewModel and asks CallSummaryViewModel to load the summary once
 * the caller lookup has finished. It then maps the shared Resource state to the card text.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.calldorado.sdk.Constants
import callid.name.announcer.R
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.ui.util.Resource
import com.calldorado.sdk.util.canReadCallLog
import org.koin.androidx.compose.koinViewModel

@Composable fun CallSummaryCard() {
  val context = LocalContext.current
  // Without call-log permission the card is not composed at all.
  if (!canReadCallLog(context)) return

  val visibility = remember { mutableStateOf(true) }
  val message = remember { mutableStateOf("") }
  val viewModel = koinViewModel<CallSummaryViewModel>()
  val callViewModel= koinViewModel<AfterCallViewModel>()
  val result = viewModel.resultState.value
  val callerInfo = callViewModel.callLiveData.observeAsState()
callerInfo.value?.let{
  if(!it.isSearching){
    // Keyed on Unit, so the load starts once while this effect stays in the composition, even if
    // callerInfo changes later.
    LaunchedEffect(key1 = Unit){
      viewModel.loadSummary(it.contact.number, it.contact.formattedNumber, it.contact.name)
    }
  }
}
  // Loading shows a placeholder, Success shows the summary, and any other state hides the card.
  when (result) {
    is Resource.Loading -> message.value = "Calculating.."
    is Resource.Success -> message.value = result.data
    else -> visibility.value = false
  }

  AnimatedVisibility(visible = visibility.value) {
    GenericCard(context.getString(
      R.string.calllog_summary),message.value,
      Constants.batchSize)
  }
}
