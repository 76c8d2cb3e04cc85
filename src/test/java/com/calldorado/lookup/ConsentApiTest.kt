/*
 * Checks what the two awaited calls on c_2 return before and after the app's package manager knows
 * a service with the given class name: the throwable type inside a FailureResult for the first
 * call, and an integer code for the second.
 */
package com.calldorado.lookup

import android.app.Application
import android.content.ComponentName
import android.content.pm.ServiceInfo
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentApiTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun withoutTheBridgeServiceStartAndStopAreRefused() = runBlocking {
        // The cast throws ClassCastException, failing the test, when the result is not a
        // FailureResult.
        val start = c_2.c(context, 2, listOf(2, 3)).await()
        assertTrue((start as FailureResult).throwable is IllegalStateException)
        assertEquals(1, c_2.a(context).await())
    }

    @Test
    fun startAndStopRunThroughTheSchedulerFlow() = runBlocking {
        val service = ServiceInfo().apply {
            packageName = context.packageName
            name = "com.calldorado.lookup.services.SendingMsgService"
        }
        // Registers the service under the app's own package so PackageManager can resolve it; the
        // next line checks that it does.
        shadowOf(context.packageManager).addOrUpdateService(service)
        assertEquals(service.name, context.packageManager.getServiceInfo(ComponentName(context, service.name), 0).name)

        // The encoded table is not shipped, so the set-up answers with no config and the start
        // ends as a failure; the stop gets the idle flow's code.
        val start = c_2.c(context, 2, listOf(2)).await()
        assertTrue((start as FailureResult).throwable is NullPointerException)
        assertEquals(3, c_2.a(context).await())
    }
}
