/*
 * Rebuilds BundleHolder objects from a Parcel by reading one Bundle with BundleHolder's class
 * loader, and allocates typed arrays of them.
 */
package com.calldorado.lookup.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new BundleHolder(parcel.readBundle(BundleHolder.class.getClassLoader()));
   }

   @Override
   public final Object[] newArray(int size) {
      return new BundleHolder[size];
   }
}
