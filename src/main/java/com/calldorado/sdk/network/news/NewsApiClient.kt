/*
 * Builds the Retrofit news service once for each client instance.
 */
package com.calldorado.sdk.network.news

import com.calldorado.sdk.CalldoradoCore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class NewsApiClient {
    /**
     * The base URL is read from config with a fallback default, and Gson converts both request and
     * response bodies.
     */
    val api = Retrofit.Builder()
        .baseUrl(CalldoradoCore.getConfigString("cdo_news", "base_url", "https://data-api.example"))
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(NewsApi::class.java)
}
