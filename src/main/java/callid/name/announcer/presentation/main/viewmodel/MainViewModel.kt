/*
 * View model for the main screen. At construction it detects a first launch from the stored
 * millis, computes the re-opt-in flag from remote config and publishes both as MainViewData. On a
 * first launch it also records the launch time. It saves any deeplink from the launching intent
 * once handleIntent is called, and the nested factory supplies the intent and use cases.
 */
package callid.name.announcer.presentation.main.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import callid.name.announcer.domain.deeplinking.usecases.SaveDeeplinkUseCase
import callid.name.announcer.domain.preferences.usecases.GetFirstAppLaunchMillisUseCase
import callid.name.announcer.domain.preferences.usecases.SetFirstAppLaunchMillisUseCase
import callid.name.announcer.domain.remoteconfig.usecases.GetRemoteConfigUseCase
import callid.name.announcer.presentation.base.BaseViewModel
import callid.name.announcer.presentation.base.extensions.parseDeeplink

class MainViewModel(
    private val intent: Intent,
    private val getReOptinExperimentUseCase: GetRemoteConfigUseCase,
    private val updateDeeplinkUseCase: SaveDeeplinkUseCase,
    private val getFirstAppLaunchUseCase: GetFirstAppLaunchMillisUseCase,
    private val putFirstAppLaunchUseCase: SetFirstAppLaunchMillisUseCase,
) : BaseViewModel<MainViewData>() {

    private val startTime = System.currentTimeMillis()
    /**
     * A stored value of 0 marks a first launch; init then writes startTime, so later instances see
     * a non-zero value.
     */
    private val isFirstAppLaunch = getFirstAppLaunchUseCase.getFirstAppLaunchMillis() == 0L
    private val remoteConfigExperiment = getReOptinExperimentUseCase.getRemoteConfig()
    /**
     * Property initializers run top to bottom, so this must stay below remoteConfigExperiment,
     * which isReOptInEnabled reads.
     */
    private var viewData = MainViewData(
        isReOptInEnabled(),
        isFirstAppLaunch,
    )

    init {
        mutableLiveData.value = viewData
        if (isFirstAppLaunch) {
            putFirstAppLaunchUseCase.setFirstAppLaunchMillis(startTime)
        }
    }

    private fun handleDeeplink(intent: Intent) {
        intent.parseDeeplink()?.let { deeplinkEntity ->
            updateDeeplinkUseCase.save(deeplinkEntity)
        }
    }

    /**
     * Enabled if any one of the three remote flags is on.
     */
    private fun isReOptInEnabled() = with(remoteConfigExperiment) {
        isOutLogicEnabled() || isCuEnabled() || isOsEnabled()
    }

    fun handleIntent() {
        handleDeeplink(intent)
    }

    class MainViewModelFactory(
        private val intent: Intent,
        private val getReOptinExperimentUseCase: GetRemoteConfigUseCase,
        private val updateDeeplinkUseCase: SaveDeeplinkUseCase,
        private val getFirstAppLaunchUseCase: GetFirstAppLaunchMillisUseCase,
        private val putFirstAppLaunchUseCase: SetFirstAppLaunchMillisUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a MainViewModel, so the cast is valid only when a
         * MainViewModel is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(
                intent,
                getReOptinExperimentUseCase,
                updateDeeplinkUseCase,
                getFirstAppLaunchUseCase,
                putFirstAppLaunchUseCase,
            ) as T
        }
    }
}
