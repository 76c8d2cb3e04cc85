/*
 * Singleton ItemCounter variant whose size() always reports one, between LowLevel's zero and
 * HighLevel's two.
 */
package com.calldorado.lookup.coroutines;

public final class MediumLevel extends ItemCounter {
  public static final MediumLevel INSTANCE = new MediumLevel();

  public MediumLevel() {
    super(null);
  }

  @Override
  public int size() {
    return 1;
  }
}
