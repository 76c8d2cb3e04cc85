/*
 * Turns a list index into a key by passing data[index] to key; an index outside data throws.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.HourlyWeather

class ListItemLambda(
    private val key: (Any?) -> Any?,
    private val data: List<HourlyWeather>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key.invoke(data[index])
}
