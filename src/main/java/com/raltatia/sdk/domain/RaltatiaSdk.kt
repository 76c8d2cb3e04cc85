package com.raltatia.sdk.domain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.raltatia.CommandType
import com.raltatia.DatabaseHelper
import com.raltatia.sdk.data.rtbf.RtbfResultCallback
import java.util.concurrent.Executors

/**
 * The host app's way into the SDK. Each call sends the matching command Bundle to the command
 * service, which runs in the app's `:raltatia_sdk` process and hands it to its CommandDispatcher.
 */
object RaltatiaSdk {
    /** The action the command service answers to; the intent is kept inside the host's package. */
    const val ACTION_COMMAND = "com.raltatia.sdk.COMMAND"

    private val rtbfExecutor = Executors.newSingleThreadExecutor()

    /** Initialises the SDK with the host's API key, passed on as given. */
    @JvmStatic
    fun initialise(context: Context, apiKey: String) {
        sendCommand(context, CommandType.INITIALISE_SDK, Bundle().apply { putString("API_KEY", apiKey) })
    }

    /** Records the user's consent and starts monitoring. */
    @JvmStatic
    fun startDataCollection(context: Context) {
        sendCommand(context, CommandType.SET_CONSENT, Bundle().apply { putBoolean("CONSENT_GIVEN", true) })
        sendCommand(context, CommandType.START_MONITORING, Bundle())
    }

    /** Records the withdrawn consent and stops monitoring. */
    @JvmStatic
    fun stopDataCollection(context: Context) {
        sendCommand(context, CommandType.SET_CONSENT, Bundle().apply { putBoolean("CONSENT_GIVEN", false) })
        sendCommand(context, CommandType.STOP_MONITORING, Bundle())
    }

    /**
     * Stops monitoring, then deletes the SDK's database (tasks, results, config and the key-value
     * rows) and answers the callback on the main thread with whether the data is gone.
     */
    @JvmStatic
    fun deleteData(context: Context, callback: RtbfResultCallback) {
        stopDataCollection(context)
        val app = context.applicationContext
        rtbfExecutor.execute {
            app.deleteDatabase(DatabaseHelper.DATABASE_NAME)
            val deleted = !app.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists()
            Handler(Looper.getMainLooper()).post { callback.onResult(deleted) }
        }
    }

    private fun sendCommand(context: Context, type: CommandType, extras: Bundle) {
        extras.putString(CommandType.EXTRA_COMMAND_TYPE, type.name)
        val intent = Intent(ACTION_COMMAND).setPackage(context.packageName).putExtras(extras)
        context.startService(intent)
    }
}
