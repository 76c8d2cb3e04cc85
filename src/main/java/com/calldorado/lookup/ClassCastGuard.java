/*
 * Throws ClassCastException for any non-null argument and returns normally only for null.
 */
package com.calldorado.lookup;

public abstract class ClassCastGuard {
  public static void throwIfNotNull(Object value) {
    if (value != null)
      throw new ClassCastException(); 
  }
}
