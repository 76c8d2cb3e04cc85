/*
 * Marker LookupResult subtype with no fields or methods of its own.
 */
package com.calldorado.lookup.cache;

import com.calldorado.lookup.state.base.LookupResult;

public final class EmptyEvent extends LookupResult {
}
