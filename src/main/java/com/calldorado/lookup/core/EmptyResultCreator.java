/*
 * Rebuilds the shared EmptyResult singleton from a parcel, reading and discarding one int so the
 * parcel position moves past it.
 */
package com.calldorado.lookup.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      in.readInt();
      return EmptyResult.INSTANCE;
   }

   @Override
   public final Object[] newArray(int size) {
      return new EmptyResult[size];
   }
}
