package com.calldorado.lookup.cell

import com.calldorado.lookup.config.provider.impl.BaseSetting

/** Error state containing the exception. */
data class ErrorResult(val throwable: Throwable) : BaseSetting() {
    /**
     * Equality still compares throwable, but the text form comes from BaseSetting.
     */
    override fun toString(): String = super.toString()
}
