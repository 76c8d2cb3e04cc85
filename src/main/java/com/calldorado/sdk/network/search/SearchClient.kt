package com.calldorado.sdk.network.search

import com.calldorado.sdk.CalldoradoCore
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

/**
 * Retrofit client of the caller search server. The server address is the config value
 * cdo_wic/search_url.
 */
class SearchClient {

    interface SearchApi {
        @POST("search")
        fun search(@Header("x-api-token") apiToken: String, @Body request: SearchRequest): Call<SearchResponse2>
    }

    private fun build(timeoutSeconds: Long): SearchApi {
        val http = OkHttpClient.Builder()
            .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(CalldoradoCore.getConfigString("cdo_wic", "search_url", "http://127.0.0.1/"))
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SearchApi::class.java)
    }

    /** Used while the call rings: a short timeout. */
    val syncApi: SearchApi by lazy { build(5) }

    /** Used when the answer may come later. */
    val asyncApi: SearchApi by lazy { build(30) }
}
