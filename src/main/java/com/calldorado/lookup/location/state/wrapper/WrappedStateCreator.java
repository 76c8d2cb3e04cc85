/*
 * Parcelable creator that rebuilds a WrappedState by handing the parcel to StatusParcel's own
 * creator, and allocates WrappedState arrays.
 */
package com.calldorado.lookup.location.state.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.service.parcel.StatusParcel;
import com.calldorado.lookup.state.wrapper.WrappedState;

public final class WrappedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The StatusParcel is read inline from this parcel, not through readParcelable, so no
        // class name precedes its fields.
        return new WrappedState((StatusParcel) StatusParcel.CREATOR.createFromParcel(source));
    }

    @Override
    public final Object[] newArray(int size) {
        return new WrappedState[size];
    }
}
