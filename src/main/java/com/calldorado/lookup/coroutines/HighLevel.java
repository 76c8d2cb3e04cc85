/*
 * Singleton ItemCounter variant whose size() always reports a fixed count of two.
 */
package com.calldorado.lookup.coroutines;

public final class HighLevel extends ItemCounter {
  public static final HighLevel INSTANCE = new HighLevel();

  public HighLevel() {
    super(null);
  }

  @Override
  public int size() {
    return 2;
  }
}
