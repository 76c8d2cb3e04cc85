/*
 * Builds the content for the hourly entry at index in data. After the dirty check it reads three
 * values through composer.n and sets them, with the measure policy, on the node through i2.c. It
 * then applies the itemScope modifier through skippableUpdate and calls renderHourlyItem with the
 * entry and the selected index from state. ForecastListLambda creates it with its capped subList.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.q0
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i2
import androidx.compose.runtime.j
import androidx.compose.runtime.n1
import androidx.compose.runtime.t0
import androidx.compose.ui.layout.f0
import androidx.compose.ui.layout.x
import androidx.compose.ui.platform.b1
import androidx.compose.ui.platform.b4
import androidx.compose.ui.unit.e_2
import androidx.compose.ui.unit.r
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.HourlyWeather

class ItemContentLambda(
    private val data: List<HourlyWeather>,
    private val state: t0<Int>
) : (androidx.compose.foundation.lazy.h_2, Int, j, Int) -> Unit {

    override fun invoke(
        itemScope: androidx.compose.foundation.lazy.h_2,
        index: Int,
        composer: j,
        changed: Int
    ) {
        val dirty: Int
        // O(itemScope) is asked only when changed has none of the 0xe bits, and then 4 or 2 is
        // or-ed in.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.O(itemScope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Skip when neither the scope nor the index changed
        if (((if ((changed and 0x70) == 0) dirty or (if (composer.d(index)) 32 else 16) else dirty) and 0x2db) == 146 && composer.i()) {
            composer.G()
        } else {
            // data[index] throws for an index outside data.
            val itemView = data[index]
            val modifier: androidx.compose.ui.g_2 = itemScope.a(androidx.compose.ui.g_2.d3, 0.15384616f)
            composer.x(693286680)
            val measurePolicy: f0 = q0.a(androidx.compose.foundation.layout.c_2.a.f(), androidx.compose.ui.a_2.a.h(), composer, 0)
            composer.x(-1323940314)
            val density: e_2 = composer.n(b1.e())
            val layoutDirection: r = composer.n(b1.j())
            val viewConfiguration: b4 = composer.n(b1.o())
            val nodeFactory: androidx.compose.ui.node.a_2.a_3 = androidx.compose.ui.node.a_2.g3
            val constructor: Function0<androidx.compose.ui.node.a_2> = nodeFactory.a()
            val skippableUpdate: Function3<n1<androidx.compose.ui.node.a_2>, j, Int, Unit> = x.b(modifier)
            if (composer.j() !is f_2<*>) {
                androidx.compose.runtime.i_2.c()
            }
            composer.C()
            if (composer.f()) {
                composer.F(constructor)
            } else {
                composer.p()
            }
            composer.D()
            val updater: j = i2.a(composer)
            i2.c(updater, measurePolicy, nodeFactory.d())
            i2.c(updater, density, nodeFactory.b())
            i2.c(updater, layoutDirection, nodeFactory.c())
            i2.c(updater, viewConfiguration, nodeFactory.f())
            composer.c()
            skippableUpdate.invoke(n1.a(n1.b(composer)), composer, 0)
            composer.x(2058660585)
            composer.x(-678309503)
            val rowScope = androidx.compose.foundation.layout.t0.a
            // Every item gets the same getSelectedIndex(state) value, and state is the holder that
            // WeatherContentLambda also writes through SelectionSetterLambda.
            renderHourlyItem(itemView, getSelectedIndex(state), composer, 8)
            // The four N calls here match the four x calls above in number.
            composer.N()
            composer.N()
            composer.r()
            composer.N()
            composer.N()
        }
    }
}
