package com.calldorado.lookup.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.cache6.ParcelableState;
import com.calldorado.lookup.location.request.parcel.ParcelWrapperCreator;
import com.calldorado.lookup.state.mapping.model.ParcelableResult;

/**
 * A reply holding one state; ParcelWrapperCreator reads the nested parcelable back.
 */
public final class ParcelWrapper implements ParcelableResult {
   public static final Parcelable.Creator CREATOR = new ParcelWrapperCreator();
   public final ParcelableState state;

   public ParcelWrapper(ParcelableState state) {
      this.state = state;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.state, flags);
   }
}
