/*
 * Passes summary loads to CallSummaryRepository and exposes its result state object, so the card
 * observes the repository's updates directly.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary

import androidx.lifecycle.ViewModel

class CallSummaryViewModel(
  private val summaryRepository: CallSummaryRepository
) : ViewModel() {
  val resultState = summaryRepository.getResultState()

  fun loadSummary(number: String, formattedNumber: String, name:String) =
    summaryRepository.loadSummary(number, formattedNumber, name)
}
