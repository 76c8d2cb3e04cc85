/*
 * Unparcels an EmptyValue by reading and dropping one int, then returning the shared
 * EmptyValue.INSTANCE, so every read yields the same object.
 */
package com.calldorado.lookup.state;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        source.readInt();
        return EmptyValue.INSTANCE;
    }

    @Override
    public final Object[] newArray(int size) {
        return new EmptyValue[size];
    }
}
