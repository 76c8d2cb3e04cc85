package com.calldorado.lookup.dispatch2;

/**
 * Marker type for a bound service connection; it declares no members.
 */
public interface Marker3 {
}
