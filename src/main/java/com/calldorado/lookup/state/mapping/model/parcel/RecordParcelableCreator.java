/*
 * Parcelable.Creator that rebuilds a RecordParcelable around one nested BaseRecord read from the
 * parcel.
 */
package com.calldorado.lookup.state.mapping.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.base.BaseRecord;

public final class RecordParcelableCreator implements Parcelable.Creator<RecordParcelable> {
    @Override
    public final RecordParcelable createFromParcel(Parcel parcel) {
        // RecordParcelable's class loader resolves the nested class; a parcel holding another
        // parcelable type fails the cast.
        return new RecordParcelable((BaseRecord) parcel.readParcelable(RecordParcelable.class.getClassLoader()));
    }

    @Override
    public final RecordParcelable[] newArray(int size) {
        // Returns an array of nulls of the requested size for the caller to fill.
        return new RecordParcelable[size];
    }
}
