/*
 * Treats an APP_LIFECYCLE trigger as satisfied whenever the shared AppStateMonitor's lifecycle
 * state shows the app entered the foreground or the background; the event passed in is never read.
 */
package com.raltatia;

public final class AppLifecycleTrigger extends Trigger {
  public final AppStateMonitor monitor;
  public final TriggerType triggerType;

  public AppLifecycleTrigger(AppStateMonitor appStateMonitor) {
    super(appStateMonitor);
    this.monitor = appStateMonitor;
    this.triggerType = TriggerType.APP_LIFECYCLE;
  }

  @Override
  public final TriggerType getKey() {
    return this.triggerType;
  }

  @Override
  public final boolean isSatisfied(Event2 event) {
    AppLifecycleState state = this.monitor.lifecycleState;
    return state.foregroundEntered || state.backgroundEntered;
  }
}
