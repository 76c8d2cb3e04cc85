/*
 * Suspendable source offering a shared Flow, a Flow per id, and fetchAll, a coroutine-style call
 * that takes a Continuation.
 */
package com.calldorado.lookup.flow.source;

import com.calldorado.lookup.dispatch2.keys.checks.actions.SuspendableAction;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface FlowDataSource extends SuspendableAction {

    Flow getFlow();

    Flow flowById(long id);

    Object fetchAll(Continuation continuation);
}
