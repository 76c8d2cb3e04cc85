package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import com.calldorado.sdk.SdkFacade
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.cards.CardScreen
import com.calldorado.sdk.ui.ui.aftercall.cards.geocoderAnswers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.weather.WeatherStandInServer

/** C10: the current-weather card shows what the weather server answers for the place the SIM's country geocodes to, then the cached weather. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherCardTest {

    @Test
    fun currentWeatherCardShowsTheServersWeatherForTheSimCountry() {
        val app: Context = RuntimeEnvironment.getApplication()
        WeatherStandInServer("test-app-id").use { server ->
            app.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
                .putString("cdo_weather", """{"base_url": "${server.url}", "app_id": "test-app-id"}""").commit()
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("nl")
            geocoderAnswers("Netherlands", 52.37, 4.89)
            SdkFacade.isSdkActive(app)

            val screen = CardScreen { WeatherCard() }
            assertTrue(screen.waitFor { "12°C" in screen.texts() })
            assertTrue("Light rain" in screen.texts())
            // The card's detail lines: pressure and humidity of the place, as the server sent them.
            assertTrue(screen.texts().toString(), "Pressure: 1012hPa" in screen.texts() && "Humidity: 81%" in screen.texts())

            val query = server.requests.single()
            assertTrue(query, query.contains("lat=52.37") && query.contains("lon=4.89"))
            assertTrue(query, query.contains("appid=test-app-id") && query.contains("units=metric"))
            assertEquals(11.6, com.google.gson.JsonParser.parseString(PreferenceStore(app).getString("cached_weather", ""))
                .asJsonObject["current"].asJsonObject["temp"].asDouble, 0.0)

            // Within the config's fetch interval the next card shows the cached weather without asking the server.
            val again = CardScreen { WeatherCard() }
            assertTrue(again.waitFor { "12°C" in again.texts() })
            assertEquals(1, server.requests.size)
        }
    }
}
