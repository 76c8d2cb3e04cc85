package com.calldorado.lookup.cell

import com.calldorado.lookup.config.provider.impl.BaseSetting
import com.calldorado.lookup.network.Marker

/** Success state containing the result data. */
data class SuccessResult(val value: Marker) : BaseSetting() {
    /**
     * Equality still compares value, but the text form comes from BaseSetting.
     */
    override fun toString(): String = super.toString()
}
