/*
 * Empty marker interface with no members, so it adds only a type tag.
 */
package com.calldorado.lookup.dispatch2;

public interface Marker {
}
