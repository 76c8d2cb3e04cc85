/*
 * Composes the after-call card list from a config that names three cards, and checks what each one
 * shows. NativeFieldHostApp returns HostNativeField's class name for one string resource, the
 * class the card list builds by reflection. The setup writes a small PNG to the cache, points the
 * web card's image at it, and configures one native ad entry; isSdkActive then loads the config.
 * The view model captured from the composition is asked to load ads. The test then waits for the
 * host field and the test ad's text, and clicks until the web card opens its URL.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import com.calldorado.sdk.SdkFacade
import com.calldorado.sdk.ui.ui.aftercall.cards.CardScreen
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.AftercallNativeFieldCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.compose.koinViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A host app that names its native-field class in the SDK's string, as hosts do. */
class NativeFieldHostApp : Application() {
    /**
     * Lazy, so the wrapper is built on first use, after the application has its base context.
     * super.getResources() is needed because this class's getResources() returns the wrapper
     * itself and would recurse.
     */
    private val named by lazy {
        val base = super.getResources()
        @Suppress("DEPRECATION")
        object : Resources(base.assets, base.displayMetrics, base.configuration) {
            // Only the entry named classPathNativeResponsiveFieldProGuard is replaced; every other
            // id reads through unchanged.
            override fun getString(id: Int): String =
                if (getResourceEntryName(id) == "classPathNativeResponsiveFieldProGuard") HostNativeField::class.java.name
                else super.getString(id)
        }
    }

    override fun getResources(): Resources = named
}

/** The host's native field: one line of text. */
class HostNativeField(context: Context) : AftercallNativeFieldCard(context) {
    /**
     * Built once per card, so getRootView returns the same TextView on every call.
     */
    private val view = TextView(context).apply { text = "Host native field" }
    override fun getRootView(): View = view
}

/** C12: the card list's native field (host class by reflection), web card (image, click to its URL) and ad card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NativeFieldHostApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AftercallCardsTest {

    @Test
    fun nativeFieldWebAndAdCardsShowAndWebCardOpensItsUrl() {
        val app: Context = RuntimeEnvironment.getApplication()
        val image = File(app.cacheDir, "promo.png")
        // A 60×40 RGB PNG in the cache gives the web card an image it can load from a local path.
        ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", image)
        app.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
            .putString("cdo_aftercall", """{"card_list": "native_field,web_promo,ad", "aftercall_control_value": 1}""")
            .putString("cdo_web", """{"image_url_promo": "${image.absolutePath}", "click_url_promo": "https://example.org/promo"}""")
            .putString("cdo_ads", """{"aftercall_ad_placement": "card", "waterfall": {"expanded_aftercall": [
                {"provider": "dfp_open_bidding", "type": "NATIVE", "adUnit": "/6499/example/native", "timeout": 8000}]}}""")
            .commit()
        // The return value is ignored; the call is made so the SDK reads the config written above.
        SdkFacade.isSdkActive(app)

        // lateinit because vm is set inside the composition, which runs while CardScreen is
        // constructed; it is read only after that.
        lateinit var vm: AfterCallViewModel
        val screen = CardScreen {
            vm = koinViewModel()
            AftercallCards(vm, koinViewModel(), {}, {})
        }
        vm.loadAds(screen.activity, isPostLoad = true, canUseCache = true)

        // Reads plain TextViews, because the host field and the native ad are views hosted in
        // Compose rather than semantics text.
        fun texts() = screen.views().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(screen.waitFor { "Host native field" in texts() })
        assertTrue(screen.waitFor { "Test Ad: Google Native Ad" in texts() })

        // The web card takes clicks once its image is in.
        assertTrue(screen.waitFor(15_000) {
            screen.clickFirst(SemanticsActions.OnClick)
            shadowOf(screen.activity).peekNextStartedActivity() != null
        })
        // nextStartedActivity pops the intent that the peek above found; it must be a VIEW intent
        // carrying the click URL from cdo_web.
        val opened = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/promo", opened.dataString)
    }
}
