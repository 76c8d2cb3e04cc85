/*
 * Parcelable creator that rebuilds a NamedCommand from one string read from the parcel; newArray
 * returns a null-filled array of the asked size.
 */
package com.calldorado.lookup.app.executor;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCommandCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NamedCommand(parcel.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new NamedCommand[size];
    }
}
