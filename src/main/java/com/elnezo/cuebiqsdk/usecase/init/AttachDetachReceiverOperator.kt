/*
 * Keeps a receiver for location provider changes registered exactly while the stored status allows
 * collection. Each broadcast it receives runs a location-status server update through
 * current.executeOperation. receiver and registeredOn are state shared by the two synchronized
 * methods. isCollecting is true only when a receiver exists for the context the provider gives
 * now. Nothing here watches for status changes: each startOrStopCollection call re-reads the
 * status and attaches or detaches to match it.
 */
package com.elnezo.cuebiqsdk.usecase.init

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.usecase.init.syncwithserver.LocationStatusServerUpdate

/**
 * Collection runs while it is enabled and the user granted consent: then the receiver of location
 * provider changes is attached, and each change is synced to the server; otherwise it is detached.
 */
class AttachDetachReceiverOperator(
    private val context: () -> Context,
    private val sdkStatusAccessor: SDKStatusAccessor
) {

    private var receiver: BroadcastReceiver? = null
    private var registeredOn: Context? = null

    @Synchronized
    fun startOrStopCollection() {
        // If the status cannot be read, registration is left as it was.
        val status = sdkStatusAccessor.get().success() ?: return
        val regulationStatus = status.consent.regulationConsent.regulationStatus
        // All three must hold: collection is enabled, the user has answered, and the answer is
        // Granted. An unanswered or denied consent gives false.
        val collect = status.settings.dataCollectionEnabled &&
            regulationStatus is RegulationStatus.Answered &&
            regulationStatus.answerType == RegulationStatus.AnswerType.Granted

        val context = context()
        // Contexts are compared by identity. When the provider returns another context, the
        // receiver reference is dropped, so the branch below registers a new one on the current
        // context.
        if (registeredOn !== context) receiver = null

        if (collect && receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    current.executeOperation { LocationStatusServerUpdate.standard.updateServerIfNeeded() }
                }
            }.also {
                // RECEIVER_NOT_EXPORTED keeps other apps from sending to it;
                // PROVIDERS_CHANGED_ACTION is sent by the system.
                ContextCompat.registerReceiver(
                    context, it, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            registeredOn = context
            current.publisherLogger().info("Collection started")
        } else if (!collect && receiver != null) {
            // Here receiver was registered on this same context, since a different context already
            // cleared receiver above.
            context.unregisterReceiver(receiver)
            receiver = null
            current.publisherLogger().info("Collection stopped")
        }
    }

    @Synchronized
    fun isCollecting(): Boolean = receiver != null && registeredOn === context()

    companion object {
        // The context is passed as a lambda, so every call reads currentContextual's present
        // context rather than the one at creation.
        val standard: AttachDetachReceiverOperator by lazy {
            AttachDetachReceiverOperator({ currentContextual.context }, currentContextual.sdkStatusAccessor)
        }
    }
}
