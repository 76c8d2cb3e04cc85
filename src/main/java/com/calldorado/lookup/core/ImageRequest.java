package com.calldorado.lookup.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.poster.BaseCacheKey;

/**
 * Carries no fields; the parcel holds one int that ImageRequestCreator reads and discards.
 */
public final class ImageRequest extends BaseCacheKey {
   public static final Parcelable.Creator CREATOR = new ImageRequestCreator();

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(1);
   }
}
