package com.sappalodapps.callblocker.presentation.base

/**
 * A one-off event that a view model sends to its view through BaseViewModel.singleEvent.
 */
interface BaseViewEvent
