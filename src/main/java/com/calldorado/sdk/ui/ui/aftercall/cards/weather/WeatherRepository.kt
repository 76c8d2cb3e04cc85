/*
 * Supplies weather data to the card as a flow that reads a JSON cache in preferences first and
 * fetches fresh data for the device location when that cache is absent or stale. Each collection
 * starts with a Cached(null) placeholder, then may emit Success from the cache, and then either
 * Refreshing with a new response or Error. A fetched response is written back under the same
 * preference key, so the next collection can serve it from the cache.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.cards.getCurrentLocation
import com.calldorado.sdk.ui.ui.aftercall.cards.resolveLocaleLocation
import com.calldorado.sdk.ui.ui.aftercall.cards.resolveSimLocation
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import com.calldorado.sdk.ui.util.AppUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class WeatherRepository(
    private val context: Context,
    private val sharedPreferences: PreferenceStore,
    private val weatherService: WeatherService,
) {
    /**
     * Maps a few app language codes to the codes the weather request takes and passes all others
     * unchanged; for example, "nb" becomes "no" while "de" stays "de".
     */
    private fun resolveLanguage(): String {
        val code = AppUtils.getLanguageCode(context)
        val languageMap = mapOf(
            "nb" to "no",
            "cs" to "cz",
            "ko" to "kr",
        )
        return languageMap.getOrDefault(code, code)
    }

    fun setUnits(units: Int) = sharedPreferences.putInt("weather_units", units)

    fun getUnits(): Int = sharedPreferences.getInt("weather_units", 0)


    fun getWeatherFlow(): Flow<Resource<WeatherResponse?>> {
        return flow {

            emit(Resource.Cached(null))

            val cachedJson = sharedPreferences.getString("cached_weather", "")
            // An empty string is the default when nothing was cached, so this case skips straight
            // to a fetch.
            if (cachedJson.isNotEmpty()) {
                Logger2.log("Weather", "We have a cached value")
                val cacheValue = Gson().fromJson(cachedJson, WeatherResponse::class.java)
                emit(Resource.Success(cacheValue))

                // The stored timestamp is in seconds, and multiplying by 1000 makes it comparable
                // with currentTimeMillis.
                val timeLastCache = cacheValue.current.timestamp.toLong() * 1000

                val fetchCacheInterval = CalldoradoCore.getConfigLong(
                    "cdo_weather", "weather_fetch_interval", 3600000L)

                // With the default interval of 3600000 ms, a cache written 30 minutes ago ends the
                // flow here, while one written two hours ago falls through to a refresh.
                if (System.currentTimeMillis() - timeLastCache < fetchCacheInterval){
                    return@flow
                }
            }

            Logger2.log("Weather", "Weather need to be refreshed")

            // Tries the current location first, then one derived from the locale, then one from
            // the SIM; the flow emits Error only if all three give null.
            val location =  getCurrentLocation(context)
                ?: resolveLocaleLocation(context)
                ?: resolveSimLocation(context)

            if (location == null) {
                emit(Resource.Error(Throwable()))
                return@flow
            }

            val quotesResponse =
                weatherService.fetchWeather(
                    location.lat,
                    location.lon,
                    appId = CalldoradoCore.getConfigString("cdo_weather", "app_id", "YOUR_OPENWEATHER_APP_ID"),
                    language = resolveLanguage())

                if (quotesResponse != null && quotesResponse.isSuccessful) {
                    if (quotesResponse.body() == null) {
                        Logger2.log("Weather", "Weather failed 1")
                        emit(Resource.Error(Throwable()))
                    } else {
                        Logger2.log("Weather", "Weather success.")
                        emit(Resource.Refreshing(quotesResponse.body()))

                        val cached = quotesResponse.body()

                        try {
                            sharedPreferences.putString("cached_weather",
                                Gson().toJson(cached,
                                    WeatherResponse::class.java)
                                    .toString())

                        } catch (e: Exception) {
                            // Caching is best-effort; failures are ignored
                        }
                    }
                } else {
                    Logger2.log("Weather", "Weather failed 1")
                    emit(Resource.Error(Throwable()))
                }
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.Error(Throwable("Something went wrong")))
        }
    }
}
