// Stand-in for Calldorado's Doralytics SDK (com.calldorado.doralytics, not served by any registry): an event's value.
package com.calldorado.doralytics.sdk.base

data class DoraEventValue(val value: Long, val currency: String)
