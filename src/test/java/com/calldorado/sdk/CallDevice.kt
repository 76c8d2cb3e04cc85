package com.calldorado.sdk

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.calldorado.sdk.services.CalldoradoForegroundService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** The phone a call test runs on: online, overlays allowed, and the device behaviours the SDK's call flow meets. */
fun prepareCallDevice(app: Application) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val internet = ShadowNetworkCapabilities.newInstance()
    shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    ShadowSettings.setCanDrawOverlays(true)
    // Frames come only as the clock moves, so endless animations (the in-call card's) let the main thread idle.
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    // As on a device, unbinding a connection never bound throws (the announcer's receiver does so while it is off).
    shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true)
    // As on a device, Retrofit hands the server's answer to the main thread (it asks the VM's name once, at first use).
    System.setProperty("java.vm.name", "Dalvik")
}

/** Sends the phone-state broadcast to the manifest's receivers and runs the service start they ask for. */
fun deliverCallState(app: Application, state: String, running: ServiceController<CalldoradoForegroundService>?): ServiceController<CalldoradoForegroundService> {
    app.sendBroadcast(
        Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4512345678")
    )
    idleMain()
    val intent = generateSequence { shadowOf(app).nextStartedService }
        .first { it.component?.className == CalldoradoForegroundService::class.java.name }
    val controller = running?.withIntent(intent) ?: Robolectric.buildService(CalldoradoForegroundService::class.java, intent).create()
    controller.startCommand(0, 1)
    idleMain()
    return controller
}

/** Runs the main thread for a bounded time: the in-call card animates without end. */
fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        idleMain()
        Thread.sleep(50)
    }
}

/** The next activity started of that class, waited for. */
fun startedActivity(app: Application, className: String): Intent? {
    var started: Intent? = null
    waitUntil {
        started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == className }
        started != null
    }
    return started
}

fun semanticsRoots(view: View): List<SemanticsNode> = when {
    view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
    view is ViewGroup -> (0 until view.childCount).flatMap { semanticsRoots(view.getChildAt(it)) }
    else -> emptyList()
}

fun semanticsNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { semanticsNodes(it) }

/** Every Compose text under the views. */
fun composeTexts(vararg views: View): List<String> = views.flatMap { semanticsRoots(it) }.flatMap { semanticsNodes(it) }
    .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
