/*
 * A BaseEntry subtype that adds no fields or behaviour of its own.
 */
package com.calldorado.lookup.events;

import com.calldorado.lookup.cache.base.BaseEntry;

public final class EventTypeB extends BaseEntry {
}
