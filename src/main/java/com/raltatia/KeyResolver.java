/*
 * Looks up a string value for a given exception type key.
 */
package com.raltatia;

public interface KeyResolver {
    String getValue(String exceptionType);
}
