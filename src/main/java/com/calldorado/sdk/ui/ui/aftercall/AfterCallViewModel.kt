/*
 * Backs the after-call screen: it exposes the repository's call, contact and search LiveData,
 * turns a LastCallModel into the strings and drawable ids the UI shows, and forwards ad loading,
 * lifecycle binding and stat events to the ad manager and CalldoradoCore. Settings, the ad manager
 * and preferences come lazily from Koin, while the repository is passed in. Mutable fields such as
 * scrollTracked, screenOpenTime, lastClickTime and clickPending carry state between UI callbacks,
 * so paired calls like trackCardClicked then trackCardClosed must come in that order. Contact
 * actions build their intents on Dispatchers.Default and start them on Dispatchers.Main.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.CalldoradoDrawables
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.ads.AftercallAdManager
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.repository.RepositoryState
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.NativeFieldStyle
import com.calldorado.sdk.ui.ui.wic.WicSpacing
import com.calldorado.sdk.ui.util.AppUtils
import com.calldorado.sdk.util.canReadCallLog
import com.calldorado.sdk.util.formatDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AfterCallViewModel(private val repository: SearchRepository) : ViewModel(), KoinAccess {
    /**
     * Each dependency is resolved from Koin on first access; the four flags below read settings
     * during construction, so settings is resolved as soon as the ViewModel is created.
     */
    private val settings by lazy { getKoin().get<AfterCallSettings>() }
    private val ads by lazy { getKoin().get<AftercallAdManager>() }
    private val preferences by lazy { getKoin().get<PreferenceStore>() }

    private val tag = javaClass.simpleName

    val uiStateData = MutableLiveData<LifecycleEvent<Any>>()

    /**
     * These three are the repository's own LiveData instances re-exposed, so observers see
     * whatever the repository posts with no mapping here.
     */
    val callLiveData: LiveData<LastCallModel> = repository.callLiveData
    val contactLiveData: LiveData<IncompleteCallHistoryModel> = repository.lastCallsLiveData
    val contactDataLiveData: LiveData<IncompleteCallHistoryModel> = repository.callHistoryLiveData

    /**
     * Set once by onWeatherContentScrolled, so the scroll stat fires at most once per ViewModel
     * instance.
     */
    private var scrollTracked = false
    /**
     * Written by trackCardClicked and read by trackCardClosed to compute how long an expanded card
     * was open.
     */
    private var screenOpenTime = 0L

    val adsEnabled = settings.isExpandWeatherEnabled()
    val newsEnabled = settings.isExpandNewsEnabled()
    val wicEnabled = settings.shouldReloadAdOnWeatherClick()
    val weatherEnabled = settings.shouldReloadAdOnNewsClick()

    /**
     * Set by callers; consumePendingClick reads and clears it.
     */
    var clickPending = false

    /**
     * Epoch millis of the last ad click, set by callers; trackAccidentalClick measures against it.
     */
    var lastClickTime: Long = 0L

    var pendingAd = false

    fun getWebCardUrl(webCardType: String): String = settings.getWebImageUrl(webCardType)

    /**
     * Branch order matters: a searching call wins over spam, and spam wins over the name. Example:
     * a searching call with an empty number shows the lookup-progress string, and a non-spam call
     * with no name and a blank formattedNumber falls back to the raw number. With neither a name
     * nor a number, the expanded WIC gets an empty string and the compact one gets the incoming or
     * on-call label.
     */
    fun getDisplayNameForWic(context: Context, call: LastCallModel, isExpandedWic: Boolean): String =
        when {
            call.isSearching -> call.contact.number.ifEmpty { context.getString(CalldoradoStrings.search_overlay_lookup_progress_title) }
            call.contact.isSpam -> context.getString(CalldoradoStrings.search_overlay_spam)
            call.contact.number.isEmpty() && call.contact.name.isEmpty() -> if (isExpandedWic) "" else context.getString(if (call.isIncoming) CalldoradoStrings.callscreen_misc_caller_incoming else CalldoradoStrings.callscreen_misc_caller_oncall)
            call.contact.name.isEmpty() -> call.contact.formattedNumber.takeIf { it.isNotBlank() } ?: call.contact.number
            else -> call.contact.name
        }

    /**
     * Adds the content and native-field spacings only for the sections that settings enable, each
     * converted with toInt before summing, so with both off the result is 0.
     */
    fun getWicSpacing(): Int {
        var spacing = 0

        if(settings.isShowContent()) {
            spacing += WicSpacing.instance.getContentSpacing().toInt()
        }

        if(settings.isShowNativeField()) {
            spacing += WicSpacing.instance.getNativeFieldSpacing().toInt()
        }

        return spacing
    }

    /**
     * Shows the duration line unless the call is still ringing. An unnamed, non-spam ringing call
     * gets the incoming or on-call label, and a named or spam ringing call gets its number.
     */
    fun getCallSubtitle(context: Context, call: LastCallModel): String {
        val durationText = context.getString(CalldoradoStrings.callobserver_call_duration)

        return when {
            call.contact.number.isEmpty() -> "$durationText: ${formatDuration(call.duration)}"
            // The double negation means this branch takes calls whose name is empty and that are
            // not spam.
            !call.contact.name.isNotEmpty() && !call.contact.isSpam -> when {
                call.isSearching || call.contact.name.isEmpty() -> {
                    if (call.isRinging) context.getString(if (call.isIncoming) CalldoradoStrings.callscreen_misc_caller_incoming else CalldoradoStrings.callscreen_misc_caller_oncall)
                    else "$durationText: ${formatDuration(call.duration)}"
                }
                else -> "$durationText: ${formatDuration(call.duration)}"
            }
            call.isRinging -> call.contact.number
            else -> "$durationText: ${formatDuration(call.duration)}"
        }
    }

    /**
     * Builds the contacts view intent on Dispatchers.Default and switches to Main only for
     * startActivity; the scope is a fresh CoroutineScope, not viewModelScope, so onCleared does
     * not cancel it.
     */
    fun openContacts(context: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            val intent = Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI)
            withContext(Dispatchers.Main) {
                context.startActivity(intent)
            }
        }
    }

    fun onWeatherContentScrolled() {
        if (scrollTracked.not()) {
            logStatEvent("cdo_expanded_weather_content_scrolled", "CDO_STAT_V7_AFTERCALL")
            scrollTracked = true
        }
    }

    /**
     * Reads the stored counter, adds one, and fires a Firebase event only when the new value is in
     * the configured target counts. For example, with targets {1, 5} and a stored 4, the new value
     * is 5 and one event is named with 5 plus the suffix from AppUtils. The counter is written
     * after the broadcast, so an exception there leaves it unchanged and is only logged.
     */
    fun increaseShowCounter() {
        try {
            with(preferences) {
                val number = getInt("ad_shown_counter", 0) + 1
                if(settings.getAdShowTargetCounts().contains(number)){
                    CalldoradoCore.broadcastFirebaseEvent("aftercall_ad_shown_$number${AppUtils.getOrdinalSuffix(number)}", "ad shown # times for user")
                }
                setInt("ad_shown_counter", number)
            }
        } catch (e: Exception) {
            try {
                Logger2.log("AdProfilesRepository","increaseShowCounter.CoroutineScope.launch Exception ${e.message}")
            }
            catch (e:Exception) {
                Logger2.log("AdProfilesRepository","increaseShowCounter Exception ${e.message}")
            }
            }
        }

    /**
     * A limit of 0 or less turns counting off. With a limit of 3 and 2 stored clicks, the count
     * becomes 3 and is_ad_click_limit_reached is set; nothing here clears it.
     */
    fun incrementAdClicks() {
        val maxClicksAllowed = settings.getMaxClicksPer24h()
        if (maxClicksAllowed > 0) {
            val newCount = preferences.getInt("ad_clicks_made_today", 0) + 1
            preferences.setInt("ad_clicks_made_today", newCount)
            if (newCount >= maxClicksAllowed) {
                preferences.setBoolean("is_ad_click_limit_reached", true)
            }
        }
    }

    fun logStatEvent(event: String, cdoStatConstant: String) {
        DeveloperFeatureHandler.sendStat(event, cdoStatConstant)
    }

    fun updateAcShownToday(isACShownToday: Boolean) {
        repository.setACShownToday(isACShownToday)
    }

    /**
     * Reports the repository's first-Firebase-aftercall-stat flag rather than querying the ad
     * manager.
     */
    fun isAdLoaded(): Boolean = repository.isFirstFirebaseAftercallStatSent()

    fun refreshAftercall() {
        repository.unregisterCallLogObserver()
    }

    /**
     * Opens the system insert screen with the number and name prefilled, using the same
     * Default-then-Main pattern as openContacts.
     */
    fun insertContact(context: Context, number: String, name: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val intent = Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.PHONE, number)
                putExtra(ContactsContract.Intents.Insert.NAME, name)
            }
            withContext(Dispatchers.Main) {
                context.startActivity(intent)
            }
        }
    }

    fun resetAdState() {
        repository.setFirstFirebaseAftercallStatSent()
    }

    /**
     * Reads the companion-level SearchRepository.currentCall rather than any LiveData held here.
     */
    fun getCurrentNumber(): String = SearchRepository.currentCall.contact.number

    // Classifies an ad click by the time elapsed since lastClickTime
    fun trackAccidentalClick() {
        // Example: 500 ms since lastClickTime sends the 1000 stat, 1500 ms sends the 2000 stat,
        // and 2500 ms only logs.
        val elapsed = System.currentTimeMillis() - lastClickTime
        if (elapsed < 1000L) {
            Log.d(tag, "accidental click bellow 1000ms")
            CalldoradoCore.sendStat("aftercall_click_ad_accidental_1000", "CDO_STAT_V7_AD")
        } else if (elapsed in 1001L until 2000L) {
            Log.d(tag, "accidental click above 1000ms and bellow 2000ms")
            CalldoradoCore.sendStat("aftercall_click_ad_accidental_2000", "CDO_STAT_V7_AD")
        } else {
            Log.d(tag, "non accidental click")
        }
    }

    fun clearAds() {
        repository.searchCurrentNumber()
    }

    /**
     * Returns true once for each time clickPending is set, and clears it, so a second call without
     * a new set returns false.
     */
    fun consumePendingClick(): Boolean =
        if (clickPending) {
            clickPending = false
            true
        } else false

    /**
     * The uri is parsed as the contact's content URI and opened for editing, again starting the
     * activity on Main.
     */
    fun editContact(context: Context, uri: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val intent = Intent(Intent.ACTION_EDIT).apply {
                type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
                data = Uri.parse(uri)
            }
            withContext(Dispatchers.Main) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Spam calls show their number; all others show the start time as HH:mm from formatTime.
     */
    fun getCallerLabel(call: LastCallModel): String = if (call.contact.isSpam) {
        call.contact.number
    } else {
        formatTime(call.callStarted)
    }

    /**
     * Blank numbers and completed calls show the duration line. Spam that did not complete shows
     * missed for incoming and blocked for outgoing, and a non-spam call that did not complete,
     * from a number with no contact uri, shows its formatted or raw number.
     */
    fun getCallHeader(context: Context, call: LastCallModel): String = when {
        call.contact.number.isBlank() -> "${context.getString(CalldoradoStrings.callobserver_call_duration)}: ${formatDuration(call.duration)}"
        call.contact.isSpam -> if (call.isCompletedCall) "${context.getString(CalldoradoStrings.callobserver_call_duration)}: ${formatDuration(call.duration)}" else context.getString(if (call.isIncoming) CalldoradoStrings.callobserver_call_missed else CalldoradoStrings.search_overlay_call_blocked)
        call.isCompletedCall -> "${context.getString(CalldoradoStrings.callobserver_call_duration)}: ${formatDuration(call.duration)}"
        call.contact.uri.isBlank() -> call.contact.formattedNumber.takeIf { it.isNotBlank() } ?: call.contact.number
        else -> context.getString(if (call.isIncoming) CalldoradoStrings.callobserver_call_missed else CalldoradoStrings.search_overlay_call_blocked)
    }

    /**
     * Completed calls map to the incoming or on-call label; others map to missed when incoming and
     * blocked when outgoing.
     */
    fun getCallStatusText(context: Context, isIncoming: Boolean, isCompletedCall: Boolean): String =
        context.getString(
            if (isCompletedCall)
                if (isIncoming) CalldoradoStrings.callscreen_misc_caller_incoming else CalldoradoStrings.callscreen_misc_caller_oncall
            else if (isIncoming) CalldoradoStrings.callobserver_call_missed else CalldoradoStrings.search_overlay_call_blocked
        )

    /**
     * The blank-number case uses the same mapping as getCallStatusText. After that, searching,
     * spam and a stored name take priority, and an unnamed call shows its number only when it
     * completed.
     */
    fun getCallDisplayText(context: Context, call: LastCallModel): String = when {
        call.contact.number.isBlank() -> context.getString(
            if (call.isCompletedCall)
                if (call.isIncoming) CalldoradoStrings.callscreen_misc_caller_incoming else CalldoradoStrings.callscreen_misc_caller_oncall
            else if (call.isIncoming) CalldoradoStrings.callobserver_call_missed else CalldoradoStrings.search_overlay_call_blocked)
        call.isSearching -> call.contact.number.ifEmpty { context.getString(CalldoradoStrings.search_overlay_lookup_progress_title) }
        call.contact.isSpam -> context.getString(CalldoradoStrings.search_overlay_spam)
        call.contact.name.isNotEmpty() -> call.contact.name
        call.contact.name.isBlank() -> if (call.isCompletedCall) {
            call.contact.formattedNumber.takeIf { it.isNotBlank() } ?: call.contact.number
        } else {
            context.getString(if (call.isIncoming) CalldoradoStrings.callobserver_call_missed else CalldoradoStrings.search_overlay_call_blocked)
        }
        else -> "Private number"
    }

    /**
     * Checked in order: a saved contact gets the edit icon and an unsaved number the add icon.
     * With no number, the result is 0 when the call log is readable, otherwise the
     * missing-permission icon.
     */
    fun getContactActionIcon(context: Context, contact: Contact): Int = when {
        contact.uri.isNotBlank() -> CalldoradoDrawables.aftercall_ic_edit_contact
        contact.number.isNotBlank() -> CalldoradoDrawables.aftercall_ic_add_to_contacts
        canReadCallLog(context) -> 0
        else -> CalldoradoDrawables.aftercall_ic_missing_permission
    }

    /**
     * Resets the repository before releasing it when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        repository.reset()
        repository.release()
    }

    /**
     * Hands the screen's lifecycle to the ad manager; loadAds passes its flags through unchanged.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        ads.attachLifecycle(lifecycle)
    }

    fun loadAds(context: Context, isPostLoad: Boolean, canUseCache: Boolean, shouldLoadOnlyACAds: Boolean = false
    ) {
        ads.loadAds(context, isPostLoad, canUseCache, shouldLoadOnlyACAds)
    }

    /**
     * Uses the same uri-then-number order as getContactActionIcon but has no permission case, so a
     * contact with neither falls to OPEN_PHONEBOOK.
     */
    fun getContactAction(contact: Contact): ContactAction = when {
        contact.uri.isNotBlank() -> ContactAction.EDIT_CONTACT
        contact.number.isNotBlank() -> ContactAction.ADD_CONTACT
        else -> ContactAction.OPEN_PHONEBOOK
    }

    fun getResultLiveData(): LiveData<RepositoryState<Any>> = repository.searchResults

    /**
     * Spam overrides direction; for example, a non-spam incoming call that did not complete gets
     * the missed-incoming icon.
     */
    fun getStatusIcon(isSpam: Boolean, isIncoming: Boolean, isCompletedCall: Boolean): Int = when {
        isSpam -> CalldoradoDrawables.aftercall_ic_blocked
        isCompletedCall -> if (isIncoming) CalldoradoDrawables.aftercall_ic_incoming else CalldoradoDrawables.aftercall_ic_outgoing
        else -> if (isIncoming) CalldoradoDrawables.aftercall_ic_missed_incoming else CalldoradoDrawables.aftercall_ic_missed_outgoing
    }


    /**
     * Uses the device's default locale and time zone with a 24-hour pattern, so a start time of
     * 14:05 local prints "14:05".
     */
    fun formatTime(time: Long): String = Calendar.getInstance().run {
        timeInMillis = time
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(this.time)
    }

    /**
     * A blank click URL does nothing, not even the stat; otherwise the stat is sent with the card
     * type before the URL opens in a Custom Tab.
     */
    fun openWebCard(context: Context, webCardType: String) {
        val url = settings.getWebClickUrl(webCardType)
        if (url.isNotBlank()) {
            CalldoradoCore.sendStat("web_card_clicked", "CDO_STAT_V7_AFTERCALL", hashMapOf("type" to webCardType))
            CustomTabsIntent.Builder()
                .build()
                .launchUrl(context, Uri.parse(url))
        }
    }

    /**
     * The returned LiveData runs in viewModelScope on Dispatchers.IO and mirrors the repository
     * flow for that style through emitSource, so it stops when the ViewModel is cleared.
     */
    fun loadNativeField(e: NativeFieldStyle) = liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
        emitSource(repository.nativeFieldFlow(e).asLiveData())
    }

    /**
     * The when covers every ExpandedScreen value, and screenOpenTime is stamped just before the
     * clicked stat is sent.
     */
    fun trackCardClicked(screenType: ExpandedScreen) {
        val key = when(screenType) {
            ExpandedScreen.EXPANDED_WEATHER_SCREEN -> "cdo_weather_card_clicked"
            ExpandedScreen.EXPANDED_NEWS_SCREEN -> "cdo_news_card_clicked"
            ExpandedScreen.EXPANDED_NEWS_DETAILS_SCREEN -> "cdo_news_detailed_clicked"
        }
        screenOpenTime = System.currentTimeMillis()
        CalldoradoCore.sendStat(key,"CDO_STAT_V7_AFTERCALL")
    }

    fun trackCardClosed(screenType: ExpandedScreen) {
        val key = when(screenType) {
            ExpandedScreen.EXPANDED_WEATHER_SCREEN -> "cdo_weather_card_closed"
            ExpandedScreen.EXPANDED_NEWS_SCREEN -> "cdo_news_card_closed"
            ExpandedScreen.EXPANDED_NEWS_DETAILS_SCREEN -> "cdo_news_detailed_closed"
        }
        // Needs a prior trackCardClicked; while screenOpenTime is still 0, this is the raw current
        // time. The duration goes under weather_card_active_time for all three screens.
        val timeViewed = System.currentTimeMillis() - screenOpenTime
        CalldoradoCore.sendStat(key,"CDO_STAT_V7_AFTERCALL", hashMapOf("weather_card_active_time" to timeViewed.toString()))
    }
}
