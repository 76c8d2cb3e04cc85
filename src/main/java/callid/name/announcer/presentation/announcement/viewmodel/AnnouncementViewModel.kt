/*
 * Drives a permission-announcement screen. It reads a remote-config flag and the set of missing
 * permissions once, at construction. It publishes a view state saying whether an in-app permission
 * card should show, and turns incoming deeplinks and user clicks into one-off events. Deeplinks
 * set the source string that the click handlers later pass to the event helpers. A deeplink that
 * maps to a press event asks the UI to request the missing permissions. Each click handler first
 * hides the card and calls the reset use case, then emits its log event.
 */
package callid.name.announcer.presentation.announcement.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import callid.name.announcer.domain.deeplinking.usecases.ObserveDeeplinkUseCase
import callid.name.announcer.domain.permissions.entities.MissingPermissionsEntity
import callid.name.announcer.domain.permissions.usecases.GetMissingPermissionsUseCase
import callid.name.announcer.domain.permissions.usecases.RequestPermissionsUseCase
import callid.name.announcer.domain.remoteconfig.usecases.GetRemoteConfigUseCase
import callid.name.announcer.domain.remoteconfig.usecases.ResetRemoteConfigUseCase
import callid.name.announcer.presentation.announcement.getLocationAcceptEvent
import callid.name.announcer.presentation.announcement.getOverlayAcceptEvent
import callid.name.announcer.presentation.announcement.getPhoneAcceptEvent
import callid.name.announcer.presentation.announcement.getPressEvent
import callid.name.announcer.presentation.base.BaseViewModel
import com.sappalodapps.callblocker.presentation.base.BaseViewEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AnnouncementViewModel(
    getReOptinExperimentUseCase: GetRemoteConfigUseCase,
    private val getMissingPermissionsUseCase: GetMissingPermissionsUseCase,
    private val hasInteractedWithPermissionNudgeUseCase: ResetRemoteConfigUseCase,
    private val getDeeplinkListenerUseCase: ObserveDeeplinkUseCase,
    private val neverAskForPermissionsAgainUseCase: RequestPermissionsUseCase,
) : BaseViewModel<AnnouncementViewData>() {

    private var state: AnnouncementViewData = AnnouncementViewData()
    /**
     * Read once when the view model is built; nothing in this class reads the flag again.
     */
    private var reOptinEnabled = getReOptinExperimentUseCase.getRemoteConfig().isReOptinEnabled()
    /**
     * Also read once at construction and never reassigned here, so refreshState, the deeplink
     * handler and the click handlers all work from this snapshot.
     */
    private var missingPermissions: MissingPermissionsEntity = getMissingPermissionsUseCase.getMissing()
    /**
     * Source context passed to the event helpers; set by each deeplink or by useInAppSource,
     * whichever ran last.
     */
    private var deeplinkSource: String = ""
    private var deeplinkData: String = ""

    init {
        refreshState()
        observeDeeplinks()
    }

    /**
     * Picks one log event, with phone before location. If both phone and location permissions are
     * missing, only the phone event is built. If only an overlay permission is missing, the result
     * is null and callers log nothing.
     */
    private fun buildPermissionMessage(): String? {
        return when {
            missingPermissions.phonePermissions.isNotEmpty() ->
                getPhoneAcceptEvent(deeplinkSource)
            missingPermissions.locationPermissions.isNotEmpty() ->
                getLocationAcceptEvent(deeplinkSource)
            else -> null
        }
    }

    private fun observeDeeplinks() {
        getDeeplinkListenerUseCase.observe()
            .onEach { deeplinkEntity ->
                deeplinkSource = deeplinkEntity.deeplinkContext
                // A null requestPermission is stored as an empty string before being passed to
                // getPressEvent.
                deeplinkData = deeplinkEntity.requestPermission ?: ""
               val event = getPressEvent(
                    deeplinkEntity.deeplinkContext,
                    deeplinkData
                )
                // Only deeplinks for which getPressEvent returns an event trigger a permission
                // request; the permission lists come from the construction-time snapshot, mapped
                // to view data.
                if (event != null) {
                    val phonePermissions =
                        missingPermissions.phonePermissions.map {
                            MissingPermissionViewData.toViewData(it)
                        }
                    val overlayPermission = missingPermissions.overlayPermission
                    val locationPermissions = missingPermissions.locationPermissions.map {
                        MissingPermissionViewData.toViewData(it)
                    }
                    mutableSingleEvent.value = AnnouncementEvent.RequestPermissionsFromDeeplink(
                        event,
                        phonePermissions,
                        overlayPermission,
                        locationPermissions
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    private fun refreshState() {
        viewModelScope.launch {
            // The in-app card is shown only in the re-optin experiment and while something is missing
            val showIaCard = reOptinEnabled && (missingPermissions.phonePermissions.isNotEmpty() ||
                    missingPermissions.overlayPermission != null ||
                    missingPermissions.locationPermissions.isNotEmpty())
            state = AnnouncementViewData.from(showIaCard, missingPermissions)

            // viewModelScope runs on the main dispatcher, so this LiveData value is set on the
            // main thread.
            mutableLiveData.value = state
        }
    }

    fun dismissNudge() {
        // Only the published value changes; the stored state keeps its original card flag.
        mutableLiveData.value = state.copy(showInAppPermissionCard = false)
        hasInteractedWithPermissionNudgeUseCase.resetRemoteConfig()
    }

    fun useInAppSource() {
        // Overrides the deeplink source for later click events until the next deeplink arrives.
        deeplinkSource = "inapp"
    }

    fun onGrantClick() {
        dismissNudge()
        val event = buildPermissionMessage()
        if (event != null) {
            mutableSingleEvent.value = AnnouncementEvent.LogInternalEvent(event)
        }
    }

    fun onSettingsClick() {
        dismissNudge()
        val event = getOverlayAcceptEvent(deeplinkSource)
        if (event != null) {
            mutableSingleEvent.value = AnnouncementEvent.LogInternalEvent(event)
        }
    }

    /**
     * Logs the same phone-or-location event as onGrantClick, then passes the given permission
     * names on to the request use case.
     */
    fun onNeverAskAgain(neverAskAgainPermissions: List<String>) {
        dismissNudge()
        val event = buildPermissionMessage()
        if (event != null) {
            mutableSingleEvent.value = AnnouncementEvent.LogInternalEvent(event)
        }
        neverAskForPermissionsAgainUseCase.request(neverAskAgainPermissions)
    }

    class Factory(
        private val getReOptinExperimentUseCase: GetRemoteConfigUseCase,
        private val getMissingLocationPermissionsUseCase: GetMissingPermissionsUseCase,
        private val hasInteractedWithPermissionNudgeUseCase: ResetRemoteConfigUseCase,
        private val getDeeplinkListenerUseCase: ObserveDeeplinkUseCase,
        private val neverAskForPermissionsAgainUseCase: RequestPermissionsUseCase,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AnnouncementViewModel(
                getReOptinExperimentUseCase,
                getMissingLocationPermissionsUseCase,
                hasInteractedWithPermissionNudgeUseCase,
                getDeeplinkListenerUseCase,
                neverAskForPermissionsAgainUseCase
            ) as T
        }
    }

    /**
     * One-off events sent through mutableSingleEvent: a log event carries only its name, while a
     * deeplink request also carries the permissions to ask for.
     */
    sealed class AnnouncementEvent : BaseViewEvent {
        data class LogInternalEvent(val event: String) : AnnouncementEvent()
        data class RequestPermissionsFromDeeplink(
            val event: String,
            val phonePermissions: List<MissingPermissionViewData>,
            val overlayPermission: String?,
            val locationPermissions: List<MissingPermissionViewData>,
        ) : AnnouncementEvent()
    }
}
