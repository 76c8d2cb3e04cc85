package com.calldorado.lookup.location

import android.os.Parcelable

/**
 * Adds no members; subclasses implement describeContents and writeToParcel themselves.
 */
abstract class ParcelableBase : Parcelable
