package com.raltatia

/** The source behind the app lifecycle triggers: it keeps the last change the observer saw. */
class AppStateMonitor(observer: AppLifecycleObserver) : TriggerBase() {
    @JvmField @Volatile var lifecycleState = AppLifecycleState(false, false)

    init {
        observer.addListener { foreground -> lifecycleState = AppLifecycleState(foreground, !foreground) }
    }

    override fun getTriggerTypes(): List<TriggerType> =
        listOf(TriggerType.APP_LIFECYCLE, TriggerType.APP_FOREGROUND, TriggerType.APP_BACKGROUND)

    override fun getTriggerType(): AudioState = AudioState.APP_STATE_MONITOR
}
