/*
 * Casts the argument to CellIdentityGsm and returns its integer MNC converted to text.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityGsm

object GsmMncFunction : (Any?) -> Any? {
    override fun invoke(identity: Any?): Any? {
        return (identity as CellIdentityGsm).mnc.toString()
    }
}
