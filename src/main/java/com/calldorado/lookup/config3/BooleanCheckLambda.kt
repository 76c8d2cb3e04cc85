/*
 * Builds a suspend predicate over a LookupController that returns true only when
 * ConditionChecks.check passes for each of eight owner properties.
 */
package com.calldorado.lookup.config3

import com.calldorado.lookup.checks.ConditionChecks
import kotlinx.coroutines.CoroutineScope

fun BooleanCheckLambda(owner: LookupController): suspend CoroutineScope.() -> Boolean {
    return {
        // listOf evaluates every check before all runs, so all eight checks execute even when an
        // early one fails.
        listOf(
            ConditionChecks.check(owner.resultData),
            ConditionChecks.check(owner.userProfile),
            ConditionChecks.check(owner.cacheEntry),
            ConditionChecks.check(owner.callerInfo),
            ConditionChecks.check(owner.matchResult),
            ConditionChecks.check(owner.tracker),
            ConditionChecks.check(owner.lookupResult),
            ConditionChecks.check(owner.session),
        ).all { it }
    }
}
