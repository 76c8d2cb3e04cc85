/*
 * Maps an index from 0 to 8 onto a Tier singleton in the order Idle, Starting, Running, Paused,
 * Stopped, Failed, Retrying, Cancelled, Completed, so 3 gives Paused. Indices outside 0 to 8 throw
 * IndexOutOfBoundsException, and the list is rebuilt on every call.
 */
package com.calldorado.lookup.dispatch2;

import com.calldorado.lookup.cache.Cancelled;
import com.calldorado.lookup.cache.Completed;
import com.calldorado.lookup.cache.Failed;
import com.calldorado.lookup.cache.Idle;
import com.calldorado.lookup.cache.Paused;
import com.calldorado.lookup.cache.Retrying;
import com.calldorado.lookup.cache.Running;
import com.calldorado.lookup.cache.Starting;
import com.calldorado.lookup.cache.Stopped;
import com.calldorado.lookup.cache.Tier;

import kotlin.collections.CollectionsKt;

public final class OptionPicker {

    public final Tier pickOption(int i) {
        return (Tier) CollectionsKt.listOf(new Tier[]{Idle.INSTANCE, Starting.INSTANCE, Running.INSTANCE, Paused.INSTANCE, Stopped.INSTANCE, Failed.INSTANCE, Retrying.INSTANCE, Cancelled.INSTANCE, Completed.INSTANCE}).get(i);
    }
}
