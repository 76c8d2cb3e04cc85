package com.calldorado.lookup.cache6;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.state.mapping.model.ParcelableResult;

/**
 * The reply of a LookupService query: one nested result, rebuilt by LookupResultCreator.
 */
public final class LookupResult implements Parcelable {
    public static final Parcelable.Creator<LookupResult> CREATOR = new LookupResultCreator();
    public final ParcelableResult result;

    public LookupResult(ParcelableResult result) {
        this.result = result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.result, flags);
    }
}
