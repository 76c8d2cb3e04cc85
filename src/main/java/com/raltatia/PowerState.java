/*
 * Pairs each power state with the TriggerType it reports, which getTriggerType returns.
 */
package com.raltatia;

public enum PowerState {
  CONNECTED(TriggerType.POWER_CONNECTED),
  DISCONNECTED(TriggerType.POWER_DISCONNECTED);
  
  private final TriggerType triggerType;

  private PowerState(TriggerType triggerType) {
    this.triggerType = triggerType;
  }

  public final TriggerType getTriggerType() {
    return triggerType;
  }
}
