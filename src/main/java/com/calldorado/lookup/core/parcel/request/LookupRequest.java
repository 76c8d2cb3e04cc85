package com.calldorado.lookup.core.parcel.request;

import com.calldorado.lookup.db.NoOpCallback;
import com.calldorado.lookup.location.ParcelableBase;

import kotlin.jvm.functions.Function1;

/**
 * Parcelable command passed between processes. The callback starts as NoOpCallback.INSTANCE and
 * receives the reply once the command has been handled.
 */
public abstract class LookupRequest extends ParcelableBase {
   public Function1 callback;

   public LookupRequest() {
      this.callback = NoOpCallback.INSTANCE;
   }

   public final void setCallback(Function1 callback) {
      this.callback = callback;
   }
}
