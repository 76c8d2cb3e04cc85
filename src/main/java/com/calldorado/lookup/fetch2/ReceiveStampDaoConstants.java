/*
 * Holds a zero default and builds an unused lazy GsonProvider wrapper.
 */
package com.calldorado.lookup.fetch2;

import kotlin.LazyKt;

public abstract class ReceiveStampDaoConstants {
   public static final int DEFAULT_VALUE = 0;

   static {
      LazyKt.lazy(GsonProvider.INSTANCE);
   }
}
