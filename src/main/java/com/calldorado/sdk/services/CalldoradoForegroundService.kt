/*
 * Drives the in-call card from phone-state changes. Each start command first promotes the service
 * to foreground with a call-tracking notification, then passes the intent to
 * SearchRepository.resolvePhoneState. The repository's searchResults LiveData, observed with the
 * service as lifecycle owner, then decides what happens: Incoming shows the card, and Completed
 * hides it and stops the service. Any other state changes nothing here.
 */
package com.calldorado.sdk.services

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import callid.name.announcer.R
import com.calldorado.sdk.NotificationHelper
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.ui.repository.RepositoryState
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.wic.WicController
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Runs while a call goes on: hands each phone-state intent to SearchRepository and shows the
 * in-call card while the call rings or is active, hiding it when the call ends. It is the
 * lifecycle and saved-state owner of the overlay view.
 */
class CalldoradoForegroundService : LifecycleService(), SavedStateRegistryOwner, KoinAccess {

    private val savedStateController = SavedStateRegistryController.create(this)
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry

    private val repository: SearchRepository by inject()
    /**
     * The service is passed to WicController as its injection parameter, and the controller is
     * created lazily on first use.
     */
    private val wicController: WicController by inject { parametersOf(this) }

    override fun onCreate() {
        // Attach and restore come before super.onCreate because SavedStateRegistryController needs
        // attaching while the lifecycle is still INITIALIZED. Restoring from null means there is
        // no earlier state.
        savedStateController.performAttach()
        savedStateController.performRestore(null)
        super.onCreate()
        // The observer is bound to this service's lifecycle, so it is removed when the service is
        // destroyed.
        repository.searchResults.observe(this) { state ->
            when (state) {
                is RepositoryState.Incoming -> wicController.showWic()
                is RepositoryState.Completed -> {
                    wicController.hideWic()
                    // Stopping right after hiding limits the service to one call; the next
                    // broadcast starts it again.
                    stopSelf()
                }
                else -> {}
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // startForeground runs on every command because the service is started with
        // startForegroundService, which requires it soon after each start. A repeat call only
        // replaces the notification.
        startForeground(NOTIFICATION_ID, buildNotification(this))
        repository.resolvePhoneState(intent, true)
        // With START_NOT_STICKY the system does not recreate the service after killing it, so the
        // repository never receives a null redelivered intent from a restart.
        return START_NOT_STICKY
    }

    companion object {
        private const val NOTIFICATION_ID = 14424

        private fun buildNotification(context: Context): Notification {
            NotificationHelper.createNotificationChannel3(context)
            return NotificationCompat.Builder(context, "14423")
                .setContentTitle(context.getString(R.string.cdo_notification_call_tracking))
                .setSmallIcon(R.drawable.ic_notification_icon)
                .build()
        }
    }
}
