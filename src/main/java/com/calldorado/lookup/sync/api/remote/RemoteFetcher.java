/*
 * Suspendable action contract whose fetch takes a BaseLookupConfig and follows the
 * Continuation-passing convention.
 */
package com.calldorado.lookup.sync.api.remote;

import com.calldorado.lookup.network.base.BaseLookupConfig;
import com.calldorado.lookup.dispatch2.keys.checks.actions.SuspendableAction;

import kotlin.coroutines.Continuation;

public interface RemoteFetcher extends SuspendableAction {

    Object fetch(BaseLookupConfig baseConfig, Continuation continuation);
}
