/*
 * Bridges phone-state broadcasts to the foreground service. Broadcasts with other actions are
 * dropped. The SDK's developer features are initialized with the application context before the
 * broadcast's extras are copied onto an explicit service intent, which is started with
 * startForegroundService.
 */
package com.calldorado.sdk.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.calldorado.sdk.DeveloperFeatureHandler

/**
 * Receives the system's phone-state broadcasts and hands each to CalldoradoForegroundService,
 * extras included (state and incoming number).
 */
class PhoneStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        DeveloperFeatureHandler.initialize(context.applicationContext)
        val serviceIntent = Intent(context, CalldoradoForegroundService::class.java)
        intent.extras?.let { serviceIntent.putExtras(it) }
        ContextCompat.startForegroundService(context, serviceIntent)
    }
}
