/*
 * Parcelable creator that rebuilds a ParcelWrapper from a parcel holding one nested
 * ParcelableState, and allocates ParcelWrapper arrays.
 */
package com.calldorado.lookup.location.request.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.cache6.ParcelableState;
import com.calldorado.lookup.parcel.ParcelWrapper;

public final class ParcelWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The nested value is read with ParcelWrapper's class loader so that its concrete class
        // can be resolved.
        return new ParcelWrapper((ParcelableState) source.readParcelable(ParcelWrapper.class.getClassLoader()));
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelWrapper[size];
    }
}
