/*
 * Parcelable creator that rebuilds a FailureResult from a Bundle read with FailureResult's class
 * loader, so classes inside the bundle can resolve, and that sizes FailureResult arrays.
 */
package com.calldorado.lookup.poster;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Bundle bundle = source.readBundle(FailureResult.class.getClassLoader());
        return new FailureResult(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FailureResult[size];
    }
}
