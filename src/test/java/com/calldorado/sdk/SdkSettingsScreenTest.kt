/*
 * Drives the app from its main screen into the SDK settings screen and checks the list, two
 * sub-routes and the missed-call switch. The main activity's pager is moved to its second tab, and
 * the entry click is caught as a recorded intent, which then builds SettingsActivity.
 * ComposeScreen reads texts, clicks rows and toggles switches through Compose semantics. The
 * AfterCallSettings from the Koin container shows that the toggle reached the after-call side, and
 * a second SettingsActivity shows that it persists. The tall screen qualifier keeps more of the
 * list on screen at once.
 */
package com.calldorado.sdk

import android.view.View
import androidx.viewpager.widget.ViewPager
import callid.name.announcer.MainActivity
import callid.name.announcer.R
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** C2: the app's settings tab opens the SDK settings screen; its switches are stored where the after-call reads them;
 * the details and info entries open the EULA and licence routes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SdkSettingsScreenTest {

    @Test
    fun settingsTabOpensTheSdkScreenWhoseSwitchesTheAfterCallReads() {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Page index 1 is the settings tab; false skips the page animation, so the change is
        // immediate.
        main.findViewById<ViewPager>(R.id.pager).setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.textView20).performClick()
        // Robolectric records startActivity instead of launching it; the recorded intent is reused
        // below to build the activity it names.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, opened.component!!.className)

        val missedCall = app.getString(CalldoradoStrings.missedCallTitle)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, opened).setup().get()
        val screen = ComposeScreen(settings)
        val texts = screen.texts()
        assertTrue(texts.contains(app.getString(CalldoradoStrings.phonebookTitle)))
        assertTrue(texts.contains(app.getString(CalldoradoStrings.deleteMyDataTitle)))
        // The version row joins its title and the version string with one space.
        assertTrue(texts.contains(app.getString(CalldoradoStrings.versionTitle) + " 7.0.18.1119"))

        // The details and info entries open the EULA and licence routes.
        screen.click(app.getString(CalldoradoStrings.detailsItemTitle))
        // Runs two seconds of main-looper time so the route change completes before the screen is
        // read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(screen.texts().contains(app.getString(R.string.cdo_eula_text)))
        settings.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        screen.click(app.getString(CalldoradoStrings.infoItemTitle))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The licence route lists the libraries in use, so a Koin entry shows that it opened.
        assertTrue(screen.texts().contains("Koin"))
        settings.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        // This is the AfterCallSettings instance from the app's Koin container, so the toggle is
        // checked through the object the after-call is given.
        val afterCall = CalldoradoApplication.getInstance().koin.get<AfterCallSettings>()
        assertTrue(afterCall.isMissedCallEnabled())
        assertTrue(screen.isTicked(missedCall))
        screen.toggleRowOf(missedCall)
        assertFalse(afterCall.isMissedCallEnabled())

        // A fresh SettingsActivity with no extras shows only the stored state: missed call stays
        // off while completed call is still on.
        val reopened = ComposeScreen(Robolectric.buildActivity(SettingsActivity::class.java).setup().get())
        assertFalse(reopened.isTicked(missedCall))
        assertTrue(reopened.isTicked(app.getString(CalldoradoStrings.completedCallTitle)))
    }
}
