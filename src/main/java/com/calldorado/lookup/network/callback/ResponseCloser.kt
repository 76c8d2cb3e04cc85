package com.calldorado.lookup.network.callback

import okhttp3.Response

class ResponseCloser(private val response: Response): (Throwable?) -> Unit{

    override fun invoke(throwable: Throwable?) {
        response.close()
    }
}
