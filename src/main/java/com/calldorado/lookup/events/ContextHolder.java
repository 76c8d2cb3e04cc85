/*
 * A LookupEvent that carries an Android Context and nothing else.
 */
package com.calldorado.lookup.events;

import android.content.Context;

import com.calldorado.lookup.event.LookupEvent;

public final class ContextHolder implements LookupEvent {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
