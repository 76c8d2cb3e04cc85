/*
 * Marker interface for parcelable states; it adds no methods to Parcelable.
 */
package com.calldorado.lookup.cache6;

import android.os.Parcelable;

public interface ParcelableState extends Parcelable {
}
