package com.calldorado.lookup.cell

import android.telephony.CellIdentityLte
import com.calldorado.lookup.network.mnc.MncResolver

// Resolves the MNC of the captured identity; the argument itself is not used.
public class LteCellMncStringMapper(private val cellIdentity: CellIdentityLte) : (CellIdentityLte) -> String {
    /**
     * The MNC is read through LteMncStringFunction, the string form rather than the integer one.
     */
    override fun invoke(identity: CellIdentityLte): String {
        return MncResolver.resolve(cellIdentity, LteMncStringFunction)
    }
}
