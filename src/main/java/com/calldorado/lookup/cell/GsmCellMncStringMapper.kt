package com.calldorado.lookup.cell

import android.telephony.CellIdentityGsm
import com.calldorado.lookup.network.mnc.MncResolver

// Resolves the MNC of the captured identity; the argument itself is not used.
public class GsmCellMncStringMapper(private val cellIdentity: CellIdentityGsm) : (CellIdentityGsm) -> String {
    /**
     * The MNC is read through GsmMncStringFunction, the string form rather than the integer one.
     */
    override fun invoke(identity: CellIdentityGsm): String {
        return MncResolver.resolve(cellIdentity, GsmMncStringFunction)
    }
}
