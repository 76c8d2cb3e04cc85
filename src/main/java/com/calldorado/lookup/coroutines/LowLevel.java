/*
 * Singleton ItemCounter variant whose size() always reports zero, the smallest of the three
 * levels.
 */
package com.calldorado.lookup.coroutines;

public final class LowLevel extends ItemCounter {
  public static final LowLevel INSTANCE = new LowLevel();

  public LowLevel() {
    super(null);
  }

  @Override
  public int size() {
    return 0;
  }
}
