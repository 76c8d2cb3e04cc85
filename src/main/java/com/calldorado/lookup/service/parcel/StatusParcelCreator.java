package com.calldorado.lookup.service.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Reads in StatusParcel's write order; a zero flag before the code means it was null.
		int kind = parcel.readInt();
		int flags = parcel.readInt();
		boolean enabled = parcel.readInt() != 0;
		long timestamp = parcel.readLong();
		long expiry = parcel.readLong();
		Integer code = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
		return new StatusParcel(kind, flags, enabled, timestamp, expiry, code, parcel.readString(), parcel.readString());
	}

	@Override
	public final Object[] newArray(int size) {
		return new StatusParcel[size];
	}
}
