/*
 * Casts the argument to CellIdentityWcdma and returns its mncString, which Android may report as
 * null.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityWcdma

object WcdmaMncStringFunction : (Any?) -> Any? {
    override fun invoke(identity: Any?): Any? {
        return (identity as CellIdentityWcdma).mncString
    }
}
