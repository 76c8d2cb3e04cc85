/*
 * Sets up a device with coarse location granted but location switched off, network country no, and
 * a geocoder that returns one address for the name Norway. It then composes the greetings card.
 * The card must show a sunrise and sunset line for that place. The greeting is checked against all
 * three day-part phrases, because the time of day at which the test runs varies.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.greetings

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.telephony.TelephonyManager
import com.calldorado.sdk.SdkFacade
import com.calldorado.sdk.ui.ui.aftercall.cards.CardScreen
import com.calldorado.sdk.ui.ui.aftercall.cards.geocoderAnswers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** C8: the greetings card greets by the hour and shows sunrise and sunset where the SIM's country geocodes to, when location is off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GreetingsCardTest {

    @Test
    fun greetingsCardShowsSunriseAndSunsetForTheSimCountry() {
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("no")
        // The name must match exactly what the card asks for; any other query gets an empty list
        // of addresses.
        geocoderAnswers("Norway", 59.91, 10.75)
        SdkFacade.isSdkActive(app)

        val screen = CardScreen { GreetingsCard() }
        val sunTimes = Regex("Sunrise .+ · Sunset .+")
        // The current texts form the failure message, so a timeout shows what the card displayed.
        assertTrue(screen.texts().toString(), screen.waitFor { screen.texts().any(sunTimes::matches) })
        assertTrue(screen.texts().any { it in listOf("Good morning", "Good afternoon", "Good evening") })
    }
}
