/*
 * Casts the argument to CellIdentityWcdma and returns its integer MNC converted to text.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityWcdma

object WcdmaMncFunction : (Any?) -> Any? {
    override fun invoke(identity: Any?): Any? {
        return (identity as CellIdentityWcdma).mnc.toString()
    }
}
