package com.calldorado.lookup.cell

import android.telephony.CellIdentityTdscdma
import com.calldorado.lookup.network.mnc.MncResolver

// Resolves the MNC of the captured identity; the argument itself is not used.
public class TdscdmaCellMncStringMapper(private val cellIdentity: CellIdentityTdscdma) : (CellIdentityTdscdma) -> String {
    /**
     * The MNC is read through TdscdmaMncStringFunction, since this type has no integer accessor
     * here.
     */
    override fun invoke(identity: CellIdentityTdscdma): String {
        return MncResolver.resolve(cellIdentity, TdscdmaMncStringFunction)
    }
}
