package com.calldorado.lookup.checks

import com.calldorado.lookup.dispatch2.keys.checks.actions.SuspendableAction

// A missing action counts as passed
object ConditionChecks {

    suspend fun check(action: SuspendableAction?): Boolean {
        // Exceptions thrown by evaluate are not caught here.
        return action?.evaluate() ?: true
    }
}
