package com.calldorado.lookup.app.executor;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.poster.BaseCacheKey;

/**
 * Parcel layout is the payload string alone; NamedCommandCreator reads it back.
 */
public final class NamedCommand extends BaseCacheKey {
   public static final Parcelable.Creator CREATOR = new NamedCommandCreator();
   public final String payload;

   public NamedCommand(String payload) {
      this.payload = payload;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.payload);
   }
}
