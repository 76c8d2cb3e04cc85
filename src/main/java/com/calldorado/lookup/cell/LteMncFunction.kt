/*
 * Casts the argument to CellIdentityLte and returns its integer MNC converted to text.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityLte

object LteMncFunction : (Any?) -> Any? {
    override fun invoke(identity: Any?): Any? {
        return (identity as CellIdentityLte).mnc.toString()
    }
}
