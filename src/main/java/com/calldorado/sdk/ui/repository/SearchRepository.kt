/*
 * Follows one phone call from its phone-state broadcasts to the decision whether to show the
 * aftercall, and resolves the caller's number to a contact. resolvePhoneState compares each
 * PHONE_STATE intent with the previous state and turns the change into a start, pick-up or end
 * event. updateNumber and a one-shot call-log observer supply the number, and doNumberSearch looks
 * it up in the device contacts first, then through CalldoradoCore.searchNumber once the network is
 * available. Every step changes the shared companion currentCall and copies it into the last-call
 * table through a single-lane IO dispatcher, so the writes land in order. onCallEnded decides on
 * the aftercall, records unanswered calls and publishes the outcome through searchResults.
 */
package com.calldorado.sdk.ui.repository

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.provider.CallLog
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calldorado.base.network.NetworkMonitor
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.CalldoradoCore.SdkHelper.getClientIdValue
import com.calldorado.sdk.CalldoradoCore.SdkHelper.getConfigBoolean
import com.calldorado.sdk.CalldoradoCore.SdkHelper.isSdkEnabled
import com.calldorado.sdk.CalldoradoCore.SdkHelper.sendStat
import com.calldorado.sdk.CalldoradoCore.SdkHelper.setClientIdValue
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.NotificationHelper
import callid.name.announcer.R
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.dao.ContactDao
import com.calldorado.sdk.localDB.dao.LiveEntryDao
import com.calldorado.sdk.localDB.dao.TimedEntryDao
import com.calldorado.sdk.localDB.model.CallType
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.AfterCallSettings.AftercallControl
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.AftercallNativeFieldCard
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.NativeFieldStyle
import com.calldorado.sdk.ui.ui.aftercall.cards.news.NewsManager
import com.calldorado.sdk.ui.ui.settings.LoadState
import com.calldorado.sdk.ui.util.Resource
import com.calldorado.sdk.util.EmergencyNumberChecker
import com.calldorado.sdk.util.canDrawOverlays
import com.calldorado.sdk.util.canReadCallLog
import com.calldorado.sdk.util.canShowOverlay
import com.calldorado.sdk.util.hasPermission
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class SearchRepository(
    private val contactDao: ContactDao,
    private val lastCallDao: LiveEntryDao,
    private val context: Context
) : KoinAccess {
    /**
     * Prefix for every "catched_error" message sent from this class, so the stat names the
     * repository and the method that failed.
     */
    private val TAG = "SearchRepository"
    val preferences: PreferenceStore by inject()
    private val newsCards: NewsManager by inject()
    private val networkManager: NetworkMonitor by inject()

    companion object {
        // One call model is shared by every instance and can only be written from inside this
        // class. reset and onCallStarted replace the object, while the other methods change its
        // fields in place, so code holding an earlier reference keeps the old call.
        var currentCall = LastCallModel()
            private set
    }

    private val uiViewModel: AfterCallSettings by inject()
    /**
     * Starts true so the very first intent clears the number. resetNumber clears it and
     * onCallEnded sets it again, which means the reset happens once per call.
     */
    private var readyForNewCall = true
    /**
     * onCallStarted replaces this with a fresh observeAll() for each call.
     */
    var callLiveData: LiveData<LastCallModel> = lastCallDao.observeAll()

    /** The last-call row is written in the order asked, so a new call's clear follows the rows written before it. */
    private val lastCallWrites = Dispatchers.IO.limitedParallelism(1)
    val contactLiveData = MutableLiveData<Contact>()
    var photo: Drawable? = null
    var callDurationSeconds = 0L
    private var countDownTimer: CountDownTimer? = null
    /**
     * Starting at IDLE means the first RINGING or OFFHOOK intent counts as a change and starts a
     * call.
     */
    private var lastPhoneState = TelephonyManager.EXTRA_STATE_IDLE

    private val localCallDao: TimedEntryDao by inject()
    val settingsState by lazy { MutableLiveData(LoadState.INITIAL_STATE) }

    val lastCallsLiveData: LiveData<IncompleteCallHistoryModel> = localCallDao.observeLatest()

    val callHistoryLiveData: LiveData<IncompleteCallHistoryModel> = localCallDao.observeAll()

    enum class SearchState {
        NOT_STARTED,
        SEARCHING,
        DONE
    }

    /**
     * Guards the server search in getContactFromServer. Only NOT_STARTED lets a search begin,
     * SEARCHING falls back to NOT_STARTED when the network drops, and DONE, set by
     * saveSearchResult, blocks any further search for the call.
     */
    private var searchState = SearchState.NOT_STARTED
    /**
     * Registered only by resolvePhoneState, when a repeated state arrives with no number yet. It
     * reads the newest call-log row once and then unregisters itself.
     */
    private val callLogObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)

            CoroutineScope(Dispatchers.IO).launch {
                var cursor: Cursor? = null
                try {
                    // Sorting by date descending puts the newest entry first, and moveToFirst
                    // below reads only that row.
                    cursor = context.applicationContext.contentResolver
                        .query(
                            CallLog.Calls.CONTENT_URI,
                            arrayOf(
                                CallLog.Calls.DURATION,
                                CallLog.Calls.DATE,
                                CallLog.Calls.NUMBER,
                                CallLog.Calls.TYPE
                            ),
                            null,
                            null,
                            CallLog.Calls.DATE + " DESC"
                        )

                    if (cursor != null) {
                        val numberColumn = cursor.getColumnIndex(CallLog.Calls.NUMBER)
                        val durationColumn = cursor.getColumnIndex(CallLog.Calls.DURATION)
                        val typeColumn = cursor.getColumnIndex(CallLog.Calls.TYPE)

                        if (cursor.moveToFirst()) {
                            val number = cursor.getString(numberColumn)
                            val duration: Int = cursor.getInt(durationColumn)
                            val type: Int = cursor.getInt(typeColumn)

                            // Se ignoran los numeros "-1", "-2" y vacios
                            if (number != "-1" && number != "-2" && !number.isBlank()) {
                                // The call log stores duration in seconds and this keeps
                                // milliseconds, so 42 becomes 42000.
                                currentCall.duration = duration.toLong() * 1000

                                if (type == CallLog.Calls.INCOMING_TYPE) currentCall.isIncoming =
                                    true

                                // Every call-log type except MISSED marks the call completed, so a
                                // rejected or outgoing entry counts as well.
                                if (type != CallLog.Calls.MISSED_TYPE) {
                                    currentCall.isCompletedCall = true
                                }

                                // Searches only if currentCall still has no number. If it does,
                                // this goes into the first branch of updateNumber and cancels the
                                // 5 second delayed search that may be waiting.
                                updateNumber(number)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                    // Unregistering on the main thread after each change means every registration
                    // handles at most one call-log change.
                    withContext(Dispatchers.Main) {
                        unregisterCallLogObserver()
                    }
                }
            }
        }
    }
    /**
     * Receives Incoming when a call starts, then Loading and Completed when it ends.
     */
    private val resultLiveData = MutableLiveData<RepositoryState<Any>>()

    val searchResults: LiveData<RepositoryState<Any>>
        get() = resultLiveData

    private var searchJob: Job? = null

    /**
     * Runs on lastCallWrites, so the clear and the write of the new call come after any row writes
     * queued for the previous call and before any later ones.
     */
    private fun initLastCallDao() {
        CoroutineScope(lastCallWrites).launch {
            try {
                lastCallDao.clear()
                lastCallDao.update(currentCall)
            } catch (e: Exception) {
                sendStat(
                    "catched_error",
                    "CDO_STAT_V7_ERROR",
                    hashMapOf("message" to "$TAG initLastCallDao Exception ${e.message}")
                )
            }
        }
    }

    //Registra el ContentObserver de la base de datos
    private fun registerCallLogObserver() {
        try {
            context.applicationContext.contentResolver.registerContentObserver(
                CallLog.Calls.CONTENT_URI,
                true,
                callLogObserver
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Cancela el timer
    fun cancelTimer() {
        try {
            countDownTimer?.cancel()
            callDurationSeconds = 0
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG cancelTimer Exception ${e.message}")
            )
        }
    }
    // Cancela el timer y detiene la monitorizacion de red
    fun release() {
        cancelTimer()
        networkManager.stopMonitoring()
    }

    private fun resetNumber() {
        currentCall.contact.number = ""
        searchState = SearchState.NOT_STARTED
        readyForNewCall = false
    }

    /**
     * Shared end point of the server search for both a result and an error. Setting DONE and
     * stopping monitoring keeps a later connectivity callback from starting a second search.
     */
    private fun saveSearchResult(contact: Contact) {
        try {
            searchState = SearchState.DONE
            networkManager.stopMonitoring()

            currentCall.isSearching = false
            currentCall.contact = contact
            contactLiveData.value = contact

            updateLastCallDao()

            if (shouldBroadcastCall()) {
                sendSearchBroadcast(contact)
            }
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG saveSearchResult Exception ${e.message}")
            )
        }
    }

    /**
     * Sends the reasons AfterCallSettings gives for the in-call view being off, tagged with this
     * call's id.
     */
    private fun reportWicNotShown() {
        val wicNotShownReason = uiViewModel.getWicDisabledReasons()

        sendStat(
            "cdo_wic_not_shown",
            "CDO_STAT_V7_CALL",
            hashMapOf(
                "call_id" to getClientIdValue(),
                "wic_not_shown_reason" to wicNotShownReason
            )
        )
    }

    /**
     * Off unless the "cdo_app" config turns "should_broadcast_call" on.
     */
    private fun shouldBroadcastCall() =
        getConfigBoolean("cdo_app", "should_broadcast_call", false)

    /**
     * True only for a PHONE_STATE action with a state other than IDLE, no number known yet and
     * READ_CALL_LOG granted. In that case the number has to come from the call log.
     */
    private fun shouldSearchOnPhoneState(intent: Intent?, phoneState: String): Boolean {
        try {
            return (intent?.action == "android.intent.action.PHONE_STATE" && phoneState != TelephonyManager.EXTRA_STATE_IDLE && currentCall.contact.number.isBlank() && context.hasPermission(
                Manifest.permission.READ_CALL_LOG
            ))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    //Actualiza las llamadas sin respuesta en la base de datos
    private fun updateNoAnswerStats(contact: Contact) {
        try {
            // Without a number there is no key to store under, so nothing is written.
            if (contact.number.isBlank()) return

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (isCompletedCall()) {
                        // Si es una llamada completa borramos la anterior
                        val contactToDelete = localCallDao.findByNumber(contact.number)
                        if (contactToDelete != null) {
                            localCallDao.delete(contactToDelete)
                        }
                    } else {
                        // Si es una llamada perdida lo actualizamos.
                        localCallDao.deleteOlderThan(System.currentTimeMillis())

                        //buscamos una noanswer con ese numero
                        val localCall = localCallDao.findByNumber(contact.number)

                        // Example: an outgoing call to a number whose row has numberOfCalls 2
                        // leaves 3, the current time and NO_ANSWER. An incoming one would store
                        // MISSED_CALL.
                        if (localCall != null) {
                            // Si existe le añadimos una llamada
                            localCall.numberOfCalls++
                            localCall.time = System.currentTimeMillis()
                            localCall.callType = if (isIncoming()) {
                                CallType.MISSED_CALL.value
                            } else {
                                CallType.NO_ANSWER.value
                            }

                            // The changed row is written back with insert.
                            localCallDao.insert(localCall)
                        } else {
                            // Si no, lo registramos como nueva llamada
                            val modelToInsert =
                                IncompleteCallHistoryModel(
                                    number = contact.number,
                                    formattedNumber = contact.formattedNumber,
                                    name = contact.name,
                                    callType = if (isIncoming()) {
                                        CallType.MISSED_CALL.value
                                    } else {
                                        CallType.NO_ANSWER.value
                                    }
                                )

                            localCallDao.insert(
                                modelToInsert
                            )
                        }
                    }
                } catch (e: Exception) {
                    sendStat(
                        "catched_error",
                        "CDO_STAT_V7_ERROR",
                        hashMapOf("message" to "$TAG updateNoAnswerDau.courutineScope.launch Exception ${e.message}")
                    )
                }
            }
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG updateNoAnswerDau Exception ${e.message}")
            )
        }
    }

    /**
     * Every change to currentCall goes through this single-lane dispatcher, so rows are written in
     * the order the calls were made. Each write copies the model as it is when the coroutine runs.
     */
    private fun updateLastCallDao() {
        CoroutineScope(lastCallWrites).launch {
            try {
                lastCallDao.insert(currentCall)
            } catch (e: Exception) {
                sendStat(
                    "catched_error",
                    "CDO_STAT_V7_ERROR",
                    hashMapOf("message" to "$TAG updateLastCallDao Exception ${e.message}")
                )
            }
        }
    }

    /**
     * Takes the number only while currentCall has none. With a number, or with no call-log access
     * (where waiting would gain nothing), the number is stored, even if blank, and searched at
     * once. With no number but call-log access, the search is put off by 5 seconds so the call-log
     * observer can supply the number first.
     */
    private fun updateNumber(incomingNumber: String?, shouldSearch: Boolean = true) {
        try {
            if (currentCall.contact.number.isEmpty() && (!incomingNumber.isNullOrEmpty() || !canReadCallLog(context))) {
                currentCall.contact.number = incomingNumber ?: ""
                updateLastCallDao()
                if (shouldSearch) {
                    // Cancels a delayed search from the second branch, so the number found now is
                    // not overwritten by that search's empty one.
                    searchJob?.cancel()
                    CoroutineScope(Dispatchers.IO).launch {
                        // This immediate search is not kept in searchJob, so it cannot be
                        // cancelled.
                        doNumberSearch(incomingNumber ?: "")
                    }
                }
            } else if (currentCall.contact.number.isEmpty()) {
                if (shouldSearch) {
                    searchJob?.cancel()
                    searchJob = CoroutineScope(Dispatchers.IO).launch {
                        // If nothing calls the first branch within these 5 seconds, doNumberSearch
                        // runs with an empty number and records a blank contact.
                        delay(5000) // Wait for 5 seconds
                        doNumberSearch(incomingNumber ?: "")
                    }
                }
            }
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG updateNumber Exception ${e.message}")
            )
        }
    }

    /**
     * setPackage keeps the broadcast inside this app, so only its own receivers get the caller's
     * name, number, spam flag and direction.
     */
    private fun sendSearchBroadcast(contact: Contact) {
        val intent = Intent("INTENT_TO_CLIENT_SEARCH_ACTION")
        intent.setPackage(context.packageName)
        intent.putExtra("INTENT_SEARCH_NAME_KEY", contact.name)
        intent.putExtra("INTENT_SEARCH_NUMBER_KEY", contact.number)
        intent.putExtra("INTENT_SEARCH_SPAM_KEY", contact.isSpam)
        intent.putExtra("INTENT_TO_CLIENT_SEARCH_IS_INCOMING_KEY", isIncoming())
        context.sendBroadcast(intent)
    }

    //Comprueba si la llamada se completo o no
    // true = se completo la llamada, false = no se completo
    fun isCompletedCall(): Boolean {
        // Completed if already flagged or if the call lasted at least 10 seconds. For example,
        // start 1000 and end 9000 gives 8000 ms, which is false unless the flag is set.
        return try {
            (currentCall.isCompletedCall || (currentCall.callEnded - currentCall.callStarted >= 10000L))
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG isCompletedCall Exception ${e.message}")
            )
            false
        }
    }

    // Getter que devuelve si se ha enviado el primer stat de aftercall o no
    fun isFirstFirebaseAftercallStatSent(): Boolean {
        return try {
            preferences.getBoolean("firstAftercallStatSent", false)
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG isFirstFirebaseAftercallStatSent Exception ${e.message}")
            )
            false
        }
    }

    //Getter que devuelve si se ha registrado una primera llamada
    fun isFirstTimeCall(): Boolean {
        try {
            // Defaults to true until setIsFirstTimeCallDone writes false. An exception reads as
            // false.
            return preferences.getBoolean("isFirstTimeCall", true)
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG isFirstTimeCall Exception ${e.message}")
            )
        }
        return false
    }

    fun isIncoming(): Boolean {
        try {
            return currentCall.isIncoming
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG isIncoming Exception ${e.message}")
            )
        }
        return false
    }

    /**
     * Only acts once a number is known. The counter restarts, and after a one-second pause the
     * ringing flag is cleared and the row rewritten.
     */
    fun onCallPickedUp() {
        try {
            if (!currentCall.contact.number.isBlank()) {
                callDurationSeconds = 0L
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        delay(1000)
                        currentCall.isRinging = false
                        updateLastCallDao()
                    } catch (e: java.lang.Exception) {
                        sendStat(
                            "catched_error",
                            "CDO_STAT_V7_ERROR",
                            hashMapOf("message" to "$TAG onCallPickedUp.couroutineScope.launch Exception ${e.message}")
                        )
                    }
                }
            }

        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG onCallPickedUp Exception ${e.message}")
            )
        }
    }

    //Resetea el estado de la llamada entre llamadas
    fun reset() {
        try {
            countDownTimer = null
            // Replaces the shared model rather than clearing it. postValue lets this run off the
            // main thread.
            currentCall = LastCallModel()
            contactLiveData.postValue(Contact())
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG reset Exception ${e.message}")
            )
        }
    }

    /**
     * The number is taken from every intent, but call events fire only when the state differs from
     * lastPhoneState. Transitions: to RINGING starts an incoming call; IDLE to OFFHOOK starts an
     * outgoing one; RINGING to OFFHOOK is a pick-up that marks the call completed; to IDLE ends
     * the call. A repeated state instead may register the call-log observer to find the number.
     */
    fun resolvePhoneState(intent: Intent?, shouldSearch: Boolean) {
        try {
            // The first intent of each call clears the leftover number and the last call's search
            // state. Without this, updateNumber would see the previous call's number, or its search
            // would see DONE, and skip the search. resetNumber clears readyForNewCall, so later
            // intents of the same call keep the number.
            if (readyForNewCall) {
                resetNumber()
            }

            val incomingNumber = intent?.extras?.getString("incoming_number")
            updateNumber(incomingNumber, shouldSearch)

            var phoneState = intent?.getStringExtra("state")
            // An intent with no state counts as IDLE, so with any other last state it ends the
            // call.
            if (phoneState == null) {
                phoneState = TelephonyManager.EXTRA_STATE_IDLE
            }

            //Si el estado del telefono ha cambiado llama al correspondiente
            if (phoneState != lastPhoneState) {
                if (phoneState == TelephonyManager.EXTRA_STATE_RINGING) {
                    onCallStarted(true)
                }
                if (phoneState == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                    // Coming straight from IDLE with no RINGING in between means the call is
                    // outgoing.
                    if (lastPhoneState == TelephonyManager.EXTRA_STATE_IDLE) {
                        onCallStarted(false)
                    } else {
                        onCallPickedUp()
                        currentCall.isCompletedCall = true
                        updateLastCallDao()
                    }
                }
                if (phoneState == TelephonyManager.EXTRA_STATE_IDLE) {
                    onCallEnded()
                }
                lastPhoneState = phoneState
            } else {
                // Reached on a repeated state, where the intent carried no number and the call log
                // is the only source.
                if (shouldSearchOnPhoneState(intent, phoneState) && shouldSearch) {
                    registerCallLogObserver()
                }
            }
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG resolvePhoneState Exception ${e.message}")
            )
        }
    }

    //Setter que guarda si el aftercall se ha mostrado hoy
    fun setACShownToday(isShownToday: Boolean) {
        try {
            preferences.putBoolean("isACShownToday", isShownToday)
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG setACShownToday Exception ${e.message}")
            )
        }
    }

    //Setter que cambia el valor del primer aftercall
    fun setFirstFirebaseAftercallStatSent() {
        try {
            preferences.putBoolean("firstAftercallStatSent", true)
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG setFirstFirebaseAftercallStatSent Exception ${e.message}")
            )
        }
    }

    //setter que cambia el valor a la primera llamada
    fun setIsFirstTimeCallDone() {
        try {
            preferences.putBoolean("isFirstTimeCall", false)
        } catch (e: java.lang.Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG setIsFirstTimeCallDone Exception ${e.message}")
            )
        }
    }

    //Inicia el timer
    fun startCountDown() {
        // Built on the main thread because CountDownTimer posts its ticks to the thread that
        // creates it.
        try {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Cancelling first keeps two timers from counting at once, and cancelTimer
                    // also resets the seconds to zero.
                    if (countDownTimer != null) cancelTimer()
                    countDownTimer =
                        object : CountDownTimer(Long.Companion.MAX_VALUE, 1000) {
                            override fun onTick(millisecs: Long) {
                                // duration holds the tick count in seconds here, while the
                                // call-log observer writes milliseconds into the same field.
                                callDurationSeconds++
                                currentCall.duration = callDurationSeconds
                                updateLastCallDao()
                            }

                            override fun onFinish() {}
                        }
                    countDownTimer?.start()
                } catch (e: Exception) {
                }
            }

        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG startCountDown Exception ${e.message}")
            )
        }
    }

    //Hace un unregister del ContentObserver del calllog
    fun unregisterCallLogObserver() {
        try {
            context.applicationContext.contentResolver.unregisterContentObserver(callLogObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Handles the end of a call and reports whether the aftercall can be shown
    fun onCallEnded() {
        try {
            try {
                val isCurrentCallSettingEnabled = uiViewModel.isCurrentCallSettingEnabled()
                val aftercallControl = uiViewModel.getAftercallControl()

                val displayOverOtherAppsEnabled = canDrawOverlays(context)

                val isEmergencyNumber = EmergencyNumberChecker.isEmergencyNumber(
                    context,
                    currentCall.contact.number
                )

                val isCallBlock = isSdkEnabled()
                val isAcceptanceFlowActive = DeveloperFeatureHandler.acceptanceFlow.value

                val isForegroundEnabled = canShowOverlay(context)

                // All six checks must pass. The aftercall is shown only when isSdkEnabled()
                // returns false and the number is not an emergency number.
                val canShowAfterCall = isCurrentCallSettingEnabled &&
                        displayOverOtherAppsEnabled &&
                        aftercallControl != AftercallControl.DISABLED &&
                        !isEmergencyNumber &&
                        !isCallBlock &&
                        isForegroundEnabled

                val statMap = hashMapOf(
                    "call_id" to getClientIdValue(),
                    "can_show_aftercall" to canShowAfterCall.toString()
                )

                // The first matching test picks the reason, so only one is given even when several
                // apply. For example, no overlay permission together with a DISABLED control
                // reports "no overlay".
                if (!canShowAfterCall) {
                    if (!displayOverOtherAppsEnabled && !isCurrentCallSettingEnabled) {
                        statMap["no_aftercall_reason"] = "no overlay and settings"
                    } else if (!displayOverOtherAppsEnabled) {
                        statMap["no_aftercall_reason"] = "no overlay"
                    } else if (!isCurrentCallSettingEnabled) {
                        statMap["no_aftercall_reason"] = "settings"
                    } else if (aftercallControl == AftercallControl.DISABLED) {
                        statMap["no_aftercall_reason"] = "disabled from dora"
                    } else if (isEmergencyNumber) {
                        statMap["no_aftercall_reason"] = "emergency call"
                    } else if (isCallBlock || isAcceptanceFlowActive) {
                        statMap["no_aftercall_reason"] = "call blocked"
                    } else if (!isForegroundEnabled) {
                        statMap["no_aftercall_reason"] = "cant start foreground service"
                    } else {
                        statMap["no_aftercall_reason"] = "unknown"
                    }
                }

                // Apart from canShowAfterCall, a missing foreground permission always sends its
                // own stat and falls back to a notification.
                if (!isForegroundEnabled) {
                    sendStat(
                        "cdo_aftercall_not_shown",
                        "CDO_STAT_V7_CALL",
                        hashMapOf(
                            "call_id" to getClientIdValue(),
                            "reason" to "cant start foreground service"
                        )
                    )

                    NotificationHelper.showAftercallNotification(context)
                }

                sendStat("cdo_call_ended", "CDO_STAT_V7_CALL", statMap)

                if (canShowAfterCall) {
                    DeveloperFeatureHandler.showAftercall(
                        context,
                        if (aftercallControl == AftercallControl.NORMAL) "light_aftercall" else "expanded_aftercall"
                    )
                }

                // Set only when the checks above do not throw, so the next intent's
                // resolvePhoneState can clear the old number.
                readyForNewCall = true
            } catch (e: Exception) {
                sendStat(
                    "catched_error",
                    "CDO_STAT_V7_ERROR",
                    hashMapOf("message" to "$TAG callEnded.courutineScope.launch Exception ${e.message}")
                )
            }
            cancelTimer()
            // "0" matches no telephony state, so any next intent, even IDLE, counts as a state
            // change. A following OFFHOOK then takes the pick-up branch, because "0" is not IDLE.
            lastPhoneState = "0"
            currentCall.callEnded = System.currentTimeMillis()
            // Writing the result back makes the completion stick, so later calls to
            // isCompletedCall and updateNoAnswerStats agree.
            currentCall.isCompletedCall = isCompletedCall()
            updateLastCallDao()

            updateNoAnswerStats(currentCall.contact)

            // setValue on the next line applies at once, while postValue runs on a later
            // main-thread pass. Observers therefore see Loading first and then Completed.
            resultLiveData.postValue(RepositoryState.Completed(isCompletedCall()))
            resultLiveData.value = RepositoryState.Loading()
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG callEnded Exception ${e.message}")
            )
        }
    }

    /**
     * Resets the call model in place, gives the call a new random id and makes it the client id so
     * later stats carry it. It then clears and rewrites the last-call table and starts the
     * duration timer. setValue at the end requires the main thread.
     */
    fun onCallStarted(incoming: Boolean) {
        try {
            newsCards.refreshIfDue()
            searchState = SearchState.NOT_STARTED

            this.photo = null

            currentCall = currentCall.reset().apply {
                // Marked as searching only when the call log can be read, since only then can a
                // number arrive later.
                isSearching = canReadCallLog(context)
                callId = UUID.randomUUID().toString()
                this.isIncoming = incoming
                callStarted = System.currentTimeMillis()
            }

            setClientIdValue(currentCall.callId)
            initLastCallDao()
            callLiveData = lastCallDao.observeAll()

            sendStat(
                "cdo_call_started",
                "CDO_STAT_V7_CALL",
                hashMapOf("call_id" to getClientIdValue())
            )

            // The stat explains why the in-call view will not appear when overlays cannot be
            // shown.
            if (!canShowOverlay(context)) {
                reportWicNotShown()
            }

            startCountDown()
            resultLiveData.value = RepositoryState.Incoming(incoming)
        } catch (e: java.lang.Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG callStated Exception ${e.message}")
            )
        }
    }

    //Busca el numero indicado [numberToSearch]
    suspend fun doNumberSearch(numberToSearch: String) {
        try {
            Logger2.log(TAG, "doNumberSearch: $numberToSearch")
            try {
                if (!numberToSearch.isBlank()) {
                    // Only the server lookup gets the number without spaces; for example "12 34"
                    // becomes "1234". Both the stored number and the contacts lookup keep the
                    // original form.
                    val formattedNumber = numberToSearch.replace(" ", "")
                    currentCall.contact.number = numberToSearch
                    currentCall.isSearching = true
                    updateLastCallDao()

                    val existingContact = getContactFromContentResolver(numberToSearch)
                    if (existingContact != null) {
                        currentCall.isSearching = false
                        currentCall.contact = existingContact
                        contactLiveData.value = existingContact
                        updateLastCallDao()
                        if (shouldBroadcastCall()) {
                            sendSearchBroadcast(existingContact)
                        }
                    } else {
                        // Returns once monitoring has started; saveSearchResult fills in the
                        // result later.
                        getContactFromServer(formattedNumber)
                    }
                } else {
                    // A blank number ends the search straight away with an empty contact, without
                    // any lookup.
                    val contact = Contact(number = numberToSearch)
                    currentCall.isSearching = false
                    currentCall.contact = contact
                    contactLiveData.value = contact
                    updateLastCallDao()
                }
            } catch (e: Exception) {
                Logger2.log(TAG, "doNumberSearch: ${e.message}")
                currentCall.isSearching = false
                currentCall.contact = Contact(number = numberToSearch)
                contactLiveData.value = Contact(number = numberToSearch)
                updateLastCallDao()
            }
        } catch (e: java.lang.Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG doNumberSearch Exception ${e.message}")
            )
        }
    }

    //Busca el numero actual del contacto
    fun searchCurrentNumber() {
        CoroutineScope(Dispatchers.Default).launch {
            doNumberSearch(currentCall.contact.number)
        }
    }

    //Inflate de la vista a mostrar en el aftercall
    fun nativeFieldFlow(fieldType: NativeFieldStyle): Flow<Resource<AftercallNativeFieldCard>> =
        flow {
            try {
                emit(Resource.Loading())
                val cardPath =
                    if (fieldType == NativeFieldStyle.LIGHT_NATIVE_FIELD) {
                        context.getString(R.string.classPathNativeResponsiveFieldProGuard)
                    } else {
                        context.getString(R.string.classPathDarkNativeResponsiveFieldProGuard).let { classPathDarkNativeResponsiveFieldProguard ->
                            try {
                                Class.forName(classPathDarkNativeResponsiveFieldProguard)
                                classPathDarkNativeResponsiveFieldProguard
                            } catch (e: Exception) {
                                context.getString(R.string.classPathNativeResponsiveFieldProGuard)
                            }
                        }
                    }

                try {
                    val nativeField = Class.forName(cardPath)
                        .getConstructor(Context::class.java)
                        .newInstance(context) as AftercallNativeFieldCard
                    emit(Resource.Success(nativeField))
                    Logger2.log("NativeView", "Inflated native view successfully")
                } catch (exception: Exception) {
                    emit(Resource.Failure(exception))
                    Logger2.log("NativeView", "Error inflating native field: ${exception.message}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Resolves a string resource through the repository's context.
     */
    fun getStringById(res: Int): String {
        return context.getString(res)
    }

    //Busqueda en los contactos del telefono
    @SuppressLint("Range")
    suspend fun getContactFromContentResolver(numberToSearch: String?): Contact? {
        return try {
            withContext(Dispatchers.IO) {
                try {
                    val contactResponse = Contact(name = "", number = "", uri = "")
                    var id: String?
                    var name: String?
                    var phoneNumber: String?
                    var uriString: String

                    //Comprobamos los permisos de contactos
                    val hasPermission =
                        context.hasPermission(Manifest.permission.READ_CONTACTS)

                    if (hasPermission) {
                        //Buscamos el numero entrado en la base de datos del telefono
                        if (!numberToSearch.isNullOrEmpty()) {
                            var contactUri: Uri?

                            val columns = arrayOf(
                                ContactsContract.PhoneLookup.DISPLAY_NAME,
                                ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.NUMBER
                            )

                            // encode the phone number and build the filter URI
                            val contactUri2 = Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(numberToSearch)
                            )
                            contactUri = contactUri2
                            val mCursor = context.contentResolver.query(
                                contactUri, columns, null, null, null
                            )

                            //Si encuentra algo se devuelve el contacto
                            if (mCursor != null && mCursor.moveToFirst()) {
                                val columnId =
                                    mCursor.getColumnIndex(ContactsContract.PhoneLookup._ID)
                                id = mCursor.getString(columnId)
                                val idColumn =
                                    mCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
                                name = mCursor.getString(idColumn)
                                val numberColumn =
                                    mCursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER)
                                phoneNumber = mCursor.getString(numberColumn)
                                contactUri = ContentUris.withAppendedId(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    id.toLong()
                                )
                                uriString = contactUri.toString()

                                contactResponse.name = name
                                contactResponse.number = phoneNumber.replace(" ", "")
                                contactResponse.uri = uriString
                                return@withContext contactResponse
                            }
                        }
                        return@withContext null
                    } else {
                        return@withContext null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@withContext null
            }
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG getContactFromContentResolver Exception ${e.message}")
            )
            null
        }
    }

    //Busqueda en el servidor
    suspend fun getContactFromServer(numberToSearch: String) {
        // Starts network monitoring and reacts to each connectivity value. A search runs only from
        // NOT_STARTED, and a drop while SEARCHING returns the state to NOT_STARTED, so the next
        // "available" value searches again. saveSearchResult stops monitoring once a result or
        // error arrives.
        try {
            withContext(Dispatchers.IO) {

                networkManager.startMonitoring { value ->
                    if (value) {
                        // Internet is available

                        if (searchState == SearchState.NOT_STARTED) {
                            searchState = SearchState.SEARCHING
                            CalldoradoCore.searchNumber(
                                numberToSearch,
                                callback = object : CalldoradoCore.SearchCallback {
                                    override fun onSearchResult(
                                        name: String?,
                                        formattedNumber: String?,
                                        isSpam: Boolean
                                    ) {
                                        saveSearchResult(
                                            Contact(
                                                name = name ?: "",
                                                number = numberToSearch,
                                                formattedNumber = formattedNumber ?: "",
                                                isSpam = isSpam
                                            )
                                        )
                                    }

                                    override fun onSearchError(errorMessage: String?) {
                                        // An error still ends the search, leaving a contact that
                                        // holds only the number.
                                        saveSearchResult(Contact(number = numberToSearch))
                                    }
                                })
                        }
                    } else {
                        // Internet is not available

                        if (searchState == SearchState.SEARCHING) {
                            searchState = SearchState.NOT_STARTED
                        }
                    }
                }
            }
        } catch (e: Exception) {
            sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "$TAG getContactFromServer Exception ${e.message}")
            )
        }
    }
}
