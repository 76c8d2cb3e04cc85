/*
 * An empty interface declaring no methods, so implementing it only tags a type.
 */
package com.calldorado.lookup.crypto;

public interface Observer {
}
