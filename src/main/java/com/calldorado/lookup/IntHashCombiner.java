/*
 * Returns (left + right) * base with wrapping int arithmetic; (1, 2, 31) gives 93.
 */
package com.calldorado.lookup;

public abstract class IntHashCombiner {
  public static int combineInts(int left, int right, int base) {
    return (left + right) * base;
  }
}
