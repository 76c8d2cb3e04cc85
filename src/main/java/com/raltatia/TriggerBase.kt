package com.raltatia

/**
 * A source of state that triggers observe; it names the trigger types it can raise.
 */
abstract class TriggerBase {
    abstract fun getTriggerTypes(): List<TriggerType>

    abstract fun getTriggerType(): AudioState
}
