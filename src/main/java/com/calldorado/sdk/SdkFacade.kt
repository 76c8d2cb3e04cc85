/*
 * Exposes static entry points that Java can call without an instance. Each method makes exactly
 * one DeveloperFeatureHandler call and returns that call's result where there is one. All
 * arguments are forwarded unchanged except in isSdkActive, which passes the application context
 * instead of the given context.
 */
package com.calldorado.sdk

import android.content.Context
import java.util.HashMap

object SdkFacade {

    @JvmStatic
    fun initialize(context: Context) {
        DeveloperFeatureHandler.showSettings(context)
    }

    @JvmStatic
    fun isSdkActive(context: Context): Boolean {
        return DeveloperFeatureHandler.initialize(context.applicationContext)
    }

    @JvmStatic
    fun reset() {
        DeveloperFeatureHandler.markSettingsLoaded()
    }

    @JvmStatic
    fun setConditionsAccepted(context: Context, isConditionsAccepted: Boolean) {
        DeveloperFeatureHandler.setOptinAccepted(context, isConditionsAccepted)
    }

    @JvmStatic
    fun setOptedIn(context: Context, isCcpaOptIn: Boolean) {
        DeveloperFeatureHandler.setCcpaEnabled(context, isCcpaOptIn)
    }

    @JvmStatic
    fun sendEvent(name: String, type: String) {
        DeveloperFeatureHandler.sendStat(name, type)
    }

    @JvmStatic
    fun sendEventWithExtras(name: String, type: String, extras: HashMap<String, String>) {
        DeveloperFeatureHandler.sendStat(name, type, extras)
    }

    @JvmStatic
    fun getBooleanValue(name: String, defaultValue: Boolean): Boolean {
        return DeveloperFeatureHandler.getAppConfigBoolean(name, defaultValue)
    }

}
