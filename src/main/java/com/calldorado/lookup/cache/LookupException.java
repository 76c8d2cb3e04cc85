/*
 * Checked exception type adding no members beyond those of Exception.
 */
package com.calldorado.lookup.cache;

public final class LookupException extends Exception {
}
