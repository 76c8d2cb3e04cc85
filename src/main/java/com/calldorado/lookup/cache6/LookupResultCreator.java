/*
 * Android Parcelable.Creator that rebuilds a LookupResult from a parcel holding one nested
 * ParcelableResult.
 */
package com.calldorado.lookup.cache6;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.state.mapping.model.ParcelableResult;

public final class LookupResultCreator implements Parcelable.Creator<LookupResult> {
    @Override
    public final LookupResult createFromParcel(Parcel parcel) {
        // LookupResult's class loader resolves the nested class; a parcel holding some other
        // parcelable type fails the cast.
        return new LookupResult((ParcelableResult) parcel.readParcelable(LookupResult.class.getClassLoader()));
    }

    @Override
    public final LookupResult[] newArray(int size) {
        return new LookupResult[size];
    }
}
