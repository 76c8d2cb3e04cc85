/*
 * Single-method contract for work that may suspend, taking the caller's Continuation.
 */
package com.calldorado.lookup.dispatch2.keys.checks.actions;

import kotlin.coroutines.Continuation;

public interface SuspendableAction
{
    Object execute(Continuation continuation);
}
