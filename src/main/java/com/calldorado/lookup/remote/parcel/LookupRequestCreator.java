package com.calldorado.lookup.remote.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class LookupRequestCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {

		// Reads the one command the request carries. The class loader lets the platform
		// resolve the app's own Parcelable class.
		return new LookupRequest((com.calldorado.lookup.core.parcel.request.LookupRequest) parcel.readParcelable(LookupRequest.class.getClassLoader()));

	}

	@Override
	public final Object[] newArray(int length) {

		return new LookupRequest[length];

	}

}
