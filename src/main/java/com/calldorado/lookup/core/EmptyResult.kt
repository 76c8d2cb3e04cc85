package com.calldorado.lookup.core

import android.os.Parcel
import android.os.Parcelable
import com.calldorado.lookup.core.parcel.request.LookupRequest

/**
 * Carries no fields; the parcel holds one int that EmptyResultCreator reads and discards.
 */
object EmptyResult : LookupRequest() {
    @JvmField
    val CREATOR: Parcelable.Creator<*> = EmptyResultCreator()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
