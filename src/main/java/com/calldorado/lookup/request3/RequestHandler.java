/*
 * Contract for a request handler. process and fetch take a trailing Continuation and return
 * Object, the Kotlin suspend calling form, while getState returns the current state untyped.
 */
package com.calldorado.lookup.request3;

import com.calldorado.lookup.event.LookupEvent;
import com.calldorado.lookup.request.LookupEnvironment;

import kotlin.coroutines.Continuation;

public interface RequestHandler {
    Object getState();

    Object process(LookupEnvironment environment, LookupEvent event, Continuation continuation);

    Object fetch(LookupEnvironment environment, Continuation continuation);
}
