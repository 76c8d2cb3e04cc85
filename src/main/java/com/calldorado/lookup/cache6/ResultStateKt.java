/*
 * Converts events into lookup outcomes and builds ErrorEvent instances.
 */
package com.calldorado.lookup.cache6;

import com.calldorado.lookup.model.config.result.outcome.LookupFailure;
import com.calldorado.lookup.model.config.result.outcome.LookupOutcome;
import com.calldorado.lookup.model.config.result.outcome.LookupSuccess;

import kotlin.NoWhenBranchMatchedException;

public abstract class ResultStateKt {

    /**
     * ErrorEvent maps to LookupFailure with its error, BatchEvent to LookupSuccess with its name;
     * any other event, null included, throws NoWhenBranchMatchedException.
     */
    public static final LookupOutcome toResult(BaseEvent event) {
        if (event instanceof ErrorEvent) {
            return new LookupFailure(((ErrorEvent) event).error);
        }
        if (event instanceof BatchEvent) {
            return new LookupSuccess(((BatchEvent) event).name);
        }
        throw new NoWhenBranchMatchedException();
    }

    public static final ErrorEvent newErrorState(long id, Throwable throwable, long timestamp, String details, long extraValue) {
        return new ErrorEvent(id, throwable, timestamp, details, extraValue);
    }

    public static final ErrorEvent errorState(Throwable throwable) {
        // Id 0, current wall-clock time and empty details; the fifth constructor parameter is a
        // reference type, taking null here and a boxed long in newErrorState.
        return new ErrorEvent(0L, throwable, System.currentTimeMillis(), "", null);
    }
}
