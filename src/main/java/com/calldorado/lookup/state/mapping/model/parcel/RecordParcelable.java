package com.calldorado.lookup.state.mapping.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.lookup.base.BaseRecord;

/**
 * Carries one record across the binder; RecordParcelableCreator reads the nested parcelable back.
 */
public final class RecordParcelable implements Parcelable {
    public static final Parcelable.Creator<RecordParcelable> CREATOR = new RecordParcelableCreator();
    public final BaseRecord parcelable;

    public RecordParcelable(BaseRecord parcelable) {
        this.parcelable = parcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.parcelable, flags);
    }
}
