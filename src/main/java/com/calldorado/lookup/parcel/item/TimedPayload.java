/*
 * Parcelable record of a LookupParcelable payload with an int index and a long timestamp.
 * writeToParcel writes them in that order, and TimedPayloadCreator reads them back in the same
 * order.
 */
package com.calldorado.lookup.parcel.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.location.LookupParcelable;
import com.calldorado.lookup.cache6.ParcelableState;

public final class TimedPayload implements ParcelableState {
    public final LookupParcelable payload;
    public final int index;
    public final long timestamp;

    public static final Parcelable.Creator CREATOR = new TimedPayloadCreator();

    public TimedPayload(LookupParcelable payload, int index, long timestamp) {
        this.payload = payload;
        this.index = index;
        this.timestamp = timestamp;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the payload's class so the reader can restore its exact type.
        // This write order must match TimedPayloadCreator.
        parcel.writeParcelable(this.payload, flags);
        parcel.writeInt(this.index);
        parcel.writeLong(this.timestamp);
    }
}
