/*
 * Recreates a TokenResult from the single string in a parcel; newArray supplies TokenResult arrays
 * for the Parcelable machinery.
 */
package com.calldorado.lookup.core.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      return new TokenResult(in.readString());
   }

   @Override
   public final Object[] newArray(int size) {
      return new TokenResult[size];
   }
}
