/*
 * Declares the single news endpoint as a Retrofit service interface.
 */
package com.calldorado.sdk.network.news

import com.calldorado.sdk.network.news.models.NewsRequestModel
import com.calldorado.sdk.network.news.models.Topic
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface NewsApi {
    /**
     * Posts the request as JSON with the key header and returns the raw response, whose body is a
     * map of string keys to topics.
     */
    @POST("/data")
    suspend fun fetchNews(
        @Header("x-api-key") apiToken: String?,
        @Body requestBody: NewsRequestModel?
    ): Response<Map<String, Topic>>
}
