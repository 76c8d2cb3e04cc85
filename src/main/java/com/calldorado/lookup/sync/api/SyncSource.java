/*
 * Suspendable action contract: sync takes a force-refresh flag and a coroutine context, and
 * returns a result or the suspension marker.
 */
package com.calldorado.lookup.sync.api;

import com.calldorado.lookup.dispatch2.keys.checks.actions.SuspendableAction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface SyncSource extends SuspendableAction {

    Object sync(boolean forceRefresh, CoroutineContext context, Continuation cont);
}
