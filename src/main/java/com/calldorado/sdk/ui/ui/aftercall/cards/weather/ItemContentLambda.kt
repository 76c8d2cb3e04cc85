/*
 * Renders one entry of the forecast row: it looks the entry up by index and draws it with
 * HourlyItem inside a Row sized as a fixed fraction of the list's width, passing the current
 * selection value.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.HourlyWeather

class ItemContentLambda(
    private val data: List<HourlyWeather>,
    private val state: MutableState<Int>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
            // The index must be below data.size; ForecastListLambda keeps this by using the same
            // list's size as the item count.
            val itemView = data[index]
            // Each item takes about 15.4% of the list's width, so roughly six and a half fit
            // across it at once.
            val modifier: Modifier = itemScope.run { Modifier.fillParentMaxWidth(0.15384616f) }
            Row(modifier, Arrangement.Start, Alignment.Top) {
            HourlyItem(itemView, state.value)
            }
    }
}
