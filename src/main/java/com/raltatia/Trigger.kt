package com.raltatia

/**
 * A condition a scheduled task waits for: it has a type, and decides for a task whether the
 * condition holds now. The [source] is what it observes.
 */
abstract class Trigger(@JvmField val source: TriggerBase) {
    abstract fun getKey(): TriggerType

    abstract fun isSatisfied(event: Event2): Boolean
}
