/*
 * Rebuilds a TimedPayload from a parcel written by TimedPayload.writeToParcel.
 */
package com.calldorado.lookup.parcel.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.location.LookupParcelable;

public final class TimedPayloadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Java evaluates arguments left to right, so the reads run payload, index, timestamp,
        // which matches the write order. A null payload is restored as null.
        return new TimedPayload((LookupParcelable) source.readParcelable(TimedPayload.class.getClassLoader()), source.readInt(), source.readLong());
    }

    @Override
    public final Object[] newArray(int size) {
        return new TimedPayload[size];
    }
}
