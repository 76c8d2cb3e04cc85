/*
 * Shared singleton ItemCounter whose size method always returns 3.
 */
package com.calldorado.lookup.coroutines;

public final class DefaultCategory extends ItemCounter {
  public static final DefaultCategory INSTANCE = new DefaultCategory();

  public DefaultCategory() {
    super(null);
  }

  @Override
  public final int size() {
    return 3;
  }
}
