/*
 * Stores an int and a list of numbers and flattens them into an Android Parcel as the int, the
 * list size, then each element as an int; CREATOR supplies the factory Android uses to rebuild it.
 */
package com.calldorado.lookup.core.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.poster.BaseCacheKey;

import java.util.Iterator;
import java.util.List;

public final class IntListHolder extends BaseCacheKey {
   public static final Parcelable.Creator CREATOR = new IntListCreator();
   public final int value;
   public final List numbers;

   public IntListHolder(int value, List numbers) {
      super();
      this.value = value;
      this.numbers = numbers;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.value);
      List numbers = this.numbers;
      // The count lets a reader know how many ints follow; an empty list writes just 0.
      dest.writeInt(numbers.size());
      Iterator iterator = numbers.iterator();

      while(iterator.hasNext()) {
         // Each element must be a Number; intValue truncates, so 3.9 is written as 3.
         dest.writeInt(((Number)iterator.next()).intValue());
      }

   }
}
