/*
 * Picks the lookup mode from the repository's session check each time it is invoked.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.settings2.DisabledMode
import com.calldorado.lookup.settings2.EnabledMode

internal class LookupPolicyLambda(
    private val owner: LookupRepository
) : () -> Any {
    override fun invoke(): Any {
        // Only an exact false selects EnabledMode; true, or null if the helper can return it,
        // selects DisabledMode.
        return if (owner.sessionHelper.invoke() == false) {
            EnabledMode
        } else {
            DisabledMode
        }
    }
}
