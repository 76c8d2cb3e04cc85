package com.calldorado.lookup.state.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.location.state.wrapper.CacheRequestCreator;
import com.calldorado.lookup.poster.BaseCacheKey;

/**
 * Carries no fields; the parcel holds one int that CacheRequestCreator reads and discards.
 */
public final class CacheRequest extends BaseCacheKey {
   public static final Parcelable.Creator CREATOR = new CacheRequestCreator();

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(1);
   }
}
