package com.calldorado.sdk.ui.ui.aftercall.cards

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import android.os.Looper
import java.time.Duration
import android.content.Context
import android.location.Address
import android.os.IInterface
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy
import java.util.Locale

/** An after-call card composed in an activity, read and driven through its semantics (texts, clicks, text input). */
class CardScreen(content: @Composable () -> Unit) {
    val activity: ComponentActivity = run {
        // Frames come only as the clock moves, so endless animations (shimmer, spinner) let the main thread idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    init {
        activity.setContent { content() }
        settle()
    }

    /** Runs the main looper and Compose frames for a while, and background work in between. */
    fun settle(rounds: Int = 10) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /** Settles until [done] holds or [ms] pass; returns whether it held. */
    fun waitFor(ms: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            settle(1)
        }
        return true
    }

    private fun nodes(): List<SemanticsNode> =
        views(activity.window.decorView).filterIsInstance<RootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /** Every text on screen (texts and text-field contents). */
    fun texts(): List<String> = nodes().flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    private fun nodeWithText(text: String) = nodes().first { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }

    fun click(text: String) {
        waitFor { text in texts() }
        nodeWithText(text).config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Runs the first action [action] on screen (e.g. the first clickable). */
    fun clickFirst(action: androidx.compose.ui.semantics.SemanticsPropertyKey<androidx.compose.ui.semantics.AccessibilityAction<() -> Boolean>>) {
        nodes().firstOrNull { it.config.getOrNull(action) != null }?.config?.get(action)?.action?.invoke()
        settle(1)
    }

    /** Types into the (first) text field. */
    fun type(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** The plain views under the screen (e.g. views hosted in Compose). */
    fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}

/** The platform geocoder (the location service) finds [name] at lat/lon, nothing else. */
fun geocoderAnswers(name: String, lat: Double, lon: Double) {
    @Suppress("UNCHECKED_CAST")
    val service = Class.forName("android.location.ILocationManager") as Class<IInterface>
    val callback = Class.forName("android.location.provider.IGeocodeCallback")
    val impl = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
        if (method.name == "forwardGeocode") {
            val asked = args[0].javaClass.getMethod("getLocationName").invoke(args[0])
            val found = if (asked == name) listOf(Address(Locale.US).apply { latitude = lat; longitude = lon }) else emptyList()
            callback.getMethod("onResults", List::class.java).invoke(args[1], found)
        }
        when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE, java.lang.Long.TYPE, java.lang.Float.TYPE, java.lang.Double.TYPE -> 0
            else -> null
        }
    } as IInterface
    ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, service, impl)
}
