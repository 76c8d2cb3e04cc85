package com.calldorado.lookup.poster

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.calldorado.lookup.state.mapping.model.ParcelableResult

/**
 * A failed reply: the cause travels under the "filename" key of its bundle; holder reads it back on
 * first use.
 */
class FailureResult(val bundle: Bundle) : ParcelableResult {
    @JvmField
    val holder = lazy { bundle.getSerializable("filename") }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(bundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = ParcelCreator()
    }
}
