package com.calldorado.lookup.network.callback

import okhttp3.Call

class CallCancelHandler(private val call: Call): (Throwable?) -> Unit {

    override fun invoke (throwable: Throwable?) {
        call.cancel()
    }
}
