/*
 * Returns (value.hashCode() + hash) * base, and a null value throws NullPointerException; ("a", 0,
 * 31) gives 97 * 31 = 3007.
 */
package com.calldorado.lookup;

public abstract class StringHashCombiner {
  public static int combineStringHash(String value, int hash, int base) {
    return (value.hashCode() + hash) * base;
  }
}
