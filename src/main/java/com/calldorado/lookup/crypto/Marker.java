/*
 * An empty interface with no members, so implementing it adds only a type tag.
 */
package com.calldorado.lookup.crypto;

public interface Marker {
}
