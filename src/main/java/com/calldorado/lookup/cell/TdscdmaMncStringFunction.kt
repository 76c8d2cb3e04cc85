/*
 * Casts the argument to CellIdentityTdscdma and returns its mncString, which Android may report as
 * null.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityTdscdma

object TdscdmaMncStringFunction : (Any?) -> Any? {
    override fun invoke(identity: Any?): Any? {
        return (identity as CellIdentityTdscdma).mncString
    }
}
