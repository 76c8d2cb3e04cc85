/*
 * Lists the seven possible decisions about whether and when to execute something.
 */
package com.raltatia;

public enum ExecutionDecision {
    EXECUTE_IMMEDIATELY,
    EXECUTE_IMMEDIATELY_IGNORE_DELAY,
    EXECUTE_LATER,
    WAITING_FOR_TRIGGERS,
    SCHEDULE,
    DO_NOTHING,
    DO_NOT_HAVE_CONSENT
}
