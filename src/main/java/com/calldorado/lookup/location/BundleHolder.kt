package com.calldorado.lookup.location

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Carries a failure under the "filename" key of its bundle; holder reads it back on first use.
 */
class BundleHolder(val bundle: Bundle) : LookupParcelable {
    @JvmField
    val holder = lazy { bundle.getSerializable("filename") }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(bundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = BundleParcelCreator()
    }
}
