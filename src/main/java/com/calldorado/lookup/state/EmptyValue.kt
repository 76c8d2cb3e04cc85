package com.calldorado.lookup.state

import android.os.Parcel
import android.os.Parcelable
import com.calldorado.lookup.cache6.ParcelableState

/**
 * Carries no fields; the parcel holds one int that EmptyValueCreator reads and discards.
 */
object EmptyValue : ParcelableState {
    @JvmField
    val CREATOR: Parcelable.Creator<*> = EmptyValueCreator()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
