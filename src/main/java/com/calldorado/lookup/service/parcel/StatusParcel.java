/*
 * Flattens a status record into a Parcel: five fixed fields, an optional code and two strings.
 * They are written in a fixed order, which any reader such as CREATOR must follow.
 */
package com.calldorado.lookup.service.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcel
	implements Parcelable
{

	public static final Creator CREATOR = new StatusParcelCreator();

	public final int kind;
	public final int flags;
	public final boolean enabled;
	public final long timestamp;
	public final long expiry;
	public final Integer code;
	public final String label;
	public final String detail;

	public StatusParcel(int kind, int flags, boolean enabled, long timestamp, long expiry, Integer code, String label, String detail) {
		this.kind = kind;
		this.flags = flags;
		this.enabled = enabled;
		this.timestamp = timestamp;
		this.expiry = expiry;
		this.code = code;
		this.label = label;
		this.detail = detail;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(kind);
		parcel.writeInt(this.flags);
		// The boolean goes out as an int, 1 for true and 0 for false.
		parcel.writeInt(enabled ? 1 : 0);
		parcel.writeLong(timestamp);
		parcel.writeLong(expiry);

		Integer codeValue = code;
		// A lone 0 marker stands for a null code, while 1 is followed by the value, so a present
		// code takes two ints.
		if (codeValue == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(codeValue.intValue());
		}

		parcel.writeString(label);
		parcel.writeString(detail);
	}
}
