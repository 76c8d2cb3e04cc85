package com.calldorado.lookup.worker

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope

/**
 * The blocking status check: true when the module's bridge service is missing from the app or
 * switched off, so no exchange can run.
 */
class ContextStatusLambda(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val pm = context.packageManager
        val component = ComponentName(context, "com.calldorado.lookup.services.SendingMsgService")
        val declared = runCatching { pm.getServiceInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS) }.isSuccess
        return !declared ||
            pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }
}
