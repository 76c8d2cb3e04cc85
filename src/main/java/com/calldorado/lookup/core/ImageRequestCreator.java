/*
 * Recreates an ImageRequest from a parcel; the one int it reads is discarded, only advancing the
 * parcel, and a fresh instance is returned.
 */
package com.calldorado.lookup.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageRequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      in.readInt();
      return new ImageRequest();
   }

   @Override
   public final Object[] newArray(int size) {
      return new ImageRequest[size];
   }
}
