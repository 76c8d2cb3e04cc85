package com.calldorado.lookup.error;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A lookup config whose callback defaults to DefaultCallback until setCallback replaces it.
 */
public final class SessionRequest extends BaseLookupConfig {
   public final List items;
   public Function1 onContentLength;
   public final CallerConfig source;

   public SessionRequest(CallerConfig source, List items) {
      super(null);
      this.source = source;
      this.items = items;
      this.onContentLength = DefaultCallback.INSTANCE;
   }

   @Override
   public final Function1 getCallback() {
      return this.onContentLength;
   }

   @Override
   public final long getTimeoutMillis() {
      // Fixed value, the same for every instance.
      return 75849L;
   }

   @Override
   public final void setCallback(Function1 callback) {
      this.onContentLength = callback;
   }
}
