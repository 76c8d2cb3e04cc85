/*
 * Casts the argument to CellIdentityLte and returns its mncString, which Android may report as
 * null.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityLte

object LteMncStringFunction : (Any?) -> Any? {
    override fun invoke(identity: Any?): Any? {
        return (identity as CellIdentityLte).mncString
    }
}
