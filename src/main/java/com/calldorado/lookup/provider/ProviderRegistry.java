package com.calldorado.lookup.provider;

import com.calldorado.lookup.settings2.BaseValueHolder;
import com.calldorado.lookup.settings2.DisabledMode;
import com.calldorado.lookup.settings2.EnabledMode;

import kotlin.collections.CollectionsKt;

public final class ProviderRegistry {
   /**
    * Index 0 gives DisabledMode and 1 gives EnabledMode; any other index throws
    * IndexOutOfBoundsException.
    */
   public final BaseValueHolder getProvider(int index) {
      return (BaseValueHolder)CollectionsKt.listOf(new BaseValueHolder[]{DisabledMode.INSTANCE, EnabledMode.INSTANCE}).get(index);
   }
}
