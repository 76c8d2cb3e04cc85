/*
 * Marks the caller store as a SuspendableAction, adding no members of its own.
 */
package com.calldorado.lookup.location;

import com.calldorado.lookup.dispatch2.keys.checks.actions.SuspendableAction;

public interface CallerRepository extends SuspendableAction {
}
