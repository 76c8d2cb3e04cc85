/*
 * Parcelable creator for NetworkRequest2. createFromParcel reads one int, does not use it, and
 * returns a fresh NetworkRequest2, while newArray gives a null-filled array of the asked size.
 */
package com.calldorado.lookup.app;

import android.os.Parcel;
import android.os.Parcelable;

public final class NetworkRequest2Creator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        parcel.readInt();
        return new NetworkRequest2();
    }

    @Override
    public final Object[] newArray(int size) {
        return new NetworkRequest2[size];
    }
}
