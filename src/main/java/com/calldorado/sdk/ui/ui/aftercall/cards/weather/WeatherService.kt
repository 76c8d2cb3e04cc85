package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherService {
    /**
     * The repository passes lat, lon, appid and lang, so exclude and units always take these
     * defaults.
     */
    @GET("onecall")
    suspend fun fetchWeather(
        @Query("lat") lat: Double = 33.44,
        @Query("lon") lon: Double = 94.04,
        @Query("exclude") exclude: String = "minutely",
        @Query("appid") appId: String = "YOUR_OPENWEATHER_APP_ID", //API_KEY
        @Query("lang") language: String = "en",
        @Query("units") unit: String = "metric"
    ): Response<WeatherResponse>
}
