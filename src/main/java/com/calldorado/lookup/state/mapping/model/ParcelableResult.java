package com.calldorado.lookup.state.mapping.model;

import android.os.Parcelable;

/**
 * Marker type for parcelable lookup results; it declares no members.
 */
public interface ParcelableResult extends Parcelable {
}
