/*
 * Sends JSON POSTs with OkHttp, either blocking or with a callback, and turns each answer into a
 * QTry. A 2xx answer gives the body text, any other status gives an http error with its code, and
 * an IOException gives a network error.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import java.io.IOException
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

data class HttpHeader(val name: String, val value: String)

interface SyncRestClient {
    fun post(url: URL, headers: Set<HttpHeader>, body: String): QTry<String, ElnezoError>
}

interface AsyncRestClient {
    fun post(url: URL, headers: Set<HttpHeader>, body: String, callback: (QTry<String, ElnezoError>) -> Unit)
}

/**
 * Each header is set with header(), which replaces an earlier value of the same name. The body
 * gets no media type, so its type comes only from the headers.
 */
private fun postRequest(url: URL, headers: Set<HttpHeader>, body: String): Request =
    Request.Builder()
        .url(url)
        .apply { headers.forEach { header(it.name, it.value) } }
        .post(body.toRequestBody())
        .build()

/**
 * use closes the response. A missing body counts as an empty string.
 */
private fun Response.toQTry(): QTry<String, ElnezoError> = use {
    if (it.isSuccessful) QTry.success(it.body?.string() ?: "") else QTry.failure(ElnezoError.http(it.code))
}

class SyncRestClientStandard(private val client: OkHttpClient) : SyncRestClient {

    override fun post(url: URL, headers: Set<HttpHeader>, body: String): QTry<String, ElnezoError> =
        try {
            client.newCall(postRequest(url, headers, body)).execute().toQTry()
        } catch (e: IOException) {
            QTry.failure(ElnezoError.network(e))
        }
}

class AsyncRestClientStandard(private val client: OkHttpClient) : AsyncRestClient {

    override fun post(url: URL, headers: Set<HttpHeader>, body: String, callback: (QTry<String, ElnezoError>) -> Unit) {
        // enqueue answers on an OkHttp thread, so the callback runs off the caller's thread.
        client.newCall(postRequest(url, headers, body)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(QTry.failure(ElnezoError.network(e)))

            override fun onResponse(call: Call, response: Response) = callback(response.toQTry())
        })
    }
}
