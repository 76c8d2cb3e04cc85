package com.calldorado.lookup.cell

import android.telephony.CellIdentityWcdma
import com.calldorado.lookup.network.mnc.MncResolver

// Resolves the MNC of the captured identity; the argument itself is not used.
public class WcdmaCellMncStringMapper(private val cellIdentity: CellIdentityWcdma) : (CellIdentityWcdma) -> String {
    /**
     * The MNC is read through WcdmaMncStringFunction, the string form rather than the integer one.
     */
    override fun invoke(identity: CellIdentityWcdma): String {
        return MncResolver.resolve(cellIdentity, WcdmaMncStringFunction)
    }
}
