/*
 * Casts the argument to CellIdentityGsm and returns its mncString, which Android may report as
 * null.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityGsm

object GsmMncStringFunction : (Any?) -> Any? {
    override fun invoke(identity: Any?): Any? {
        return (identity as CellIdentityGsm).mncString
    }
}
