/*
 * Adds Long.hashCode(value) to hash and multiplies by base; (5L, 2, 31) gives (5 + 2) * 31 = 217.
 */
package com.calldorado.lookup;

public abstract class LongHashCombiner {
  public static int combineLongHash(long value, int hash, int base) {
    return (Long.hashCode(value) + hash) * base;
  }
}
