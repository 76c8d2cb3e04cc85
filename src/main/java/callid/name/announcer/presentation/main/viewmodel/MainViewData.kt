/*
 * State for the main screen: the re-opt-in flag and the first-launch flag.
 */
package callid.name.announcer.presentation.main.viewmodel

data class MainViewData(
    val reOptInExperimentEnabled: Boolean,
    val isFirstAppLaunch: Boolean,
)
