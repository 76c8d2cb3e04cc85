package com.calldorado.lookup.cell

import android.telephony.CellIdentityNr
import com.calldorado.lookup.network.mnc.MncResolver

// Resolves the MNC of the captured identity; the argument itself is not used.
public class NrCellMncStringMapper(private val cellIdentity: CellIdentityNr) : (CellIdentityNr) -> String {
    /**
     * Unlike the other mappers, this one goes through resolveNr rather than resolve.
     */
    override fun invoke(identity: CellIdentityNr): String {
        return MncResolver.resolveNr(cellIdentity, NrMncStringFunction)
    }
}
