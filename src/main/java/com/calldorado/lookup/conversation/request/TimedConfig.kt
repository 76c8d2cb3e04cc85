/*
 * Pairs an optional BaseSetting with an int kind; the ConfigEntry constructor wraps the entry in
 * SuccessResult first.
 */
package com.calldorado.lookup.conversation.request

import com.calldorado.lookup.cell.SuccessResult
import com.calldorado.lookup.config.ConfigEntry
import com.calldorado.lookup.config.provider.impl.BaseSetting
import com.calldorado.lookup.poster.PosterMarker

data class TimedConfig(val config: BaseSetting?, val kind: Int) : PosterMarker
{
    // Declared in the body, so equals, hashCode and copy ignore it; each copy gets a fresh time.
    var timestamp = System.currentTimeMillis()
    constructor(config: ConfigEntry, kind: Int): this(SuccessResult(config), kind)

    // Keeps the default Object representation instead of the generated one
    override fun toString(): String = super.toString()
}
