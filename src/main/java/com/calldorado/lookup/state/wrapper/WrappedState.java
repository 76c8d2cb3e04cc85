package com.calldorado.lookup.state.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.location.LookupParcelable;
import com.calldorado.lookup.location.state.wrapper.WrappedStateCreator;
import com.calldorado.lookup.service.parcel.StatusParcel;

/**
 * Parcel layout is StatusParcel's alone; WrappedStateCreator reads it back.
 */
public final class WrappedState implements LookupParcelable {
   public static final Parcelable.Creator CREATOR = new WrappedStateCreator();
   public final StatusParcel parcel;

   public WrappedState(StatusParcel parcel) {
      this.parcel = parcel;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      this.parcel.writeToParcel(dest, flags);
   }
}
