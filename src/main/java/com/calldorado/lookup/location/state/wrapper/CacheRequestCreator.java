/*
 * Parcelable creator for CacheRequest, which carries no read state: each read consumes one int and
 * returns a new empty request.
 */
package com.calldorado.lookup.location.state.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.state.wrapper.CacheRequest;

public final class CacheRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The value is discarded, but reading it moves the parcel position past this entry.
        source.readInt();
        return new CacheRequest();
    }

    @Override
    public final Object[] newArray(int size) {
        return new CacheRequest[size];
    }
}
