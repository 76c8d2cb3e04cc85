/*
 * Marker type implementing LookupEvent with no state or behaviour of its own.
 */
package com.calldorado.lookup.config.provider;

import com.calldorado.lookup.event.LookupEvent;

public final class NoOpHandler implements LookupEvent {

}
