/*
 * Reads an IntListHolder in the order writeToParcel writes it: the value, a count, then that many
 * ints.
 */
package com.calldorado.lookup.core.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class IntListCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      int value = in.readInt();
      int size = in.readInt();
      // A negative count makes this constructor throw IllegalArgumentException before any element
      // is read.
      ArrayList numbers = new ArrayList(size);

      for(int i = 0; i != size; ++i) {
         numbers.add(Integer.valueOf(in.readInt()));
      }

      return new IntListHolder(value, numbers);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IntListHolder[size];
   }
}
