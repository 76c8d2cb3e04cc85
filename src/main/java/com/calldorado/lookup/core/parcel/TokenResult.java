package com.calldorado.lookup.core.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.core.parcel.request.LookupRequest;

/**
 * Parcel layout is the token string alone, null included; StringHolderCreator reads it back.
 */
public final class TokenResult extends LookupRequest {
   public static final Parcelable.Creator CREATOR = new StringHolderCreator();
   public final String token;

   public TokenResult(String token) {
      this.token = token;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.token);
   }
}
