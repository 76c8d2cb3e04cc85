package com.calldorado.lookup.remote.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The argument of a LookupService query: the one command it carries, rebuilt by
 * LookupRequestCreator.
 */
public final class LookupRequest implements Parcelable {

	public static final Parcelable.Creator CREATOR = new LookupRequestCreator();

	public final com.calldorado.lookup.core.parcel.request.LookupRequest request;

	public LookupRequest(com.calldorado.lookup.core.parcel.request.LookupRequest request) {
		this.request = request;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeParcelable(this.request, flags);
	}

}
