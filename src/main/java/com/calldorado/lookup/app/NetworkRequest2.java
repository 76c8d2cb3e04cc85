package com.calldorado.lookup.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.poster.BaseCacheKey;

/**
 * Carries no fields; the parcel holds one int that NetworkRequest2Creator reads and discards.
 */
public final class NetworkRequest2 extends BaseCacheKey {
   public static final Parcelable.Creator CREATOR = new NetworkRequest2Creator();

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(1);
   }
}
