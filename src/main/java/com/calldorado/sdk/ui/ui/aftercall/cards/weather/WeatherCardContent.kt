/*
 * Composes the weather card body inside a constraintlayout.compose scope: a title text,
 * WeatherCardDropDownMenu, a divider-coloured box, a row with the location icon and text, and a
 * column with one DailyWeatherItem per daily entry. Each element gets a constraint block from this
 * package tied to an earlier element's reference, so the five references from scope.k() form a
 * chain. selectedIndex is read by the menu and by every item, and SelectedIndexSetter writes it.
 * locationState feeds the location text and itemsState feeds the list.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.q0
import androidx.compose.foundation.layout.u0
import androidx.compose.foundation.layout.x0
import androidx.compose.material.m2
import androidx.compose.material.s0
import androidx.compose.runtime.i2
import androidx.compose.runtime.n1
import androidx.compose.runtime.t0
import androidx.compose.ui.layout.f0
import androidx.compose.ui.layout.x
import androidx.compose.ui.platform.b1
import androidx.compose.ui.platform.b4
import androidx.compose.ui.res.b_2
import androidx.compose.ui.text.font.y
import androidx.compose.ui.unit.e_2
import androidx.compose.ui.unit.r
import androidx.compose.ui.unit.t
import androidx.constraintlayout.compose.l

import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.DailyWeather

/**
 * outerChanged feeds only the dirty value in invoke. onChanged fires after a pass that changes
 * layoutScope.f().
 */
class WeatherCardContent(
    private val layoutScope: l,
    private val outerChanged: Int,
    private val onChanged: () -> Unit,
    private val viewModel: WeatherViewModel,
    private val selectedIndex: t0<Int>,
    private val locationState: t0<String>,
    private val itemsState: t0<List<DailyWeather>?>,
) : (androidx.compose.runtime.j, Int) -> Unit {

    override fun invoke(composer: androidx.compose.runtime.j, changed: Int) {
        // The operators apply left to right, so composer.G() runs only when changed and 0xb equals
        // 2 and composer.i() is true. For example, changed = 2 gives 2 xor 2 = 0, while changed =
        // 3 gives 3 xor 2 = 1 and builds the content.
        if ((changed and 0xb xor 2) == 0 && composer.i()) {
            composer.G()
        } else {
            // layoutScope.f() is read before layoutScope.g() and before anything is emitted, so
            // the check at the end covers the whole pass.
            val before = layoutScope.f()
            layoutScope.g()

            val scope = layoutScope
            // Evaluated as ((outerChanged shr 3) and 0x70) or 8. For example, outerChanged = 0x80
            // gives 0x10, then 0x10, then 0x18.
            val dirty = outerChanged shr 3 and 0x70 or 8

            // With dirty = 0x18, dirty and 0xe is 8, not 0, so composer.O(scope) is not called.
            // Then 0x18 and 0x5b is 24, not 18, so the else branch builds the content.
            if (((if ((dirty and 0xe) == 0) dirty or (if (composer.O(scope)) 4 else 2) else dirty) and 0x5b) == 18 &&
                composer.i()
            ) {
                composer.G()
            } else {
                // Each of the five references is the id in exactly one scope.i call below, in
                // order: text, menu, box, row, column.
                val refs = scope.k()
                val titleRef = refs.a()
                val titleAnchor = refs.b()
                val descriptionRef = refs.c()
                val iconRef = refs.d()
                val rowRef = refs.e()

                // textColorRes is reused for the location text, so both texts share one colour
                // resource.
                val title = androidx.compose.ui.res.f_2.b(CalldoradoStrings.weatherCardTitle, composer, 0)
                val titleSize = t.d(14)
                val textColorRes = AppColors.weatherTextColor
                val titleColor = b_2.a(textColorRes, composer, 0)
                val textAlign = androidx.compose.ui.text.style.f_2.b.f()
                val fontWeights = y.c
                val titleWeight = fontWeights.a()
                val modifier = androidx.compose.ui.g_2.d3

                // Constraint blocks are remembered and only rebuilt when their reference changes.
                composer.x(1157296644)
                // composer.y() supplies titleBlock unless composer.O(titleAnchor) is true or y()
                // returned the j.a.a() value. In either of those cases a new TitleConstraintSet is
                // stored with composer.q.
                val titleChanged = composer.O(titleAnchor)
                var titleBlock = composer.y()
                if (titleChanged || titleBlock == androidx.compose.runtime.j.a.a()) {
                    titleBlock = TitleConstraintSet(titleAnchor)
                    composer.q(titleBlock)
                }
                composer.N()
                m2.b(
                    title,
                    scope.i(modifier, titleRef, titleBlock as (androidx.constraintlayout.compose.e_2) -> Unit),
                    titleColor,
                    titleSize,
                    null,
                    titleWeight,
                    null,
                    0L,
                    null,
                    androidx.compose.ui.text.style.f_2.g(textAlign),
                    0L,
                    0,
                    false,
                    1,
                    null,
                    null,
                    composer,
                    199680,
                    3072,
                    56784
                )

                val menuModifier = scope.i(modifier, titleAnchor, SpacingConstraintSet)
                val selected = HourlyWeatherComposeKt.getIntegerState(selectedIndex)
                composer.x(1157296644)
                // SelectedIndexSetter writes selectedIndex, which every DailyWeatherItem below
                // reads again. A value passed to onSelected therefore reaches the list only
                // through this shared state.
                val selectedChanged = composer.O(selectedIndex)
                var onSelected = composer.y()
                if (selectedChanged || onSelected == androidx.compose.runtime.j.a.a()) {
                    onSelected = SelectedIndexSetter(selectedIndex)
                    composer.q(onSelected)
                }
                composer.N()
                WeatherComposableKt.WeatherCardDropDownMenu(
                    viewModel,
                    menuModifier,
                    selected,
                    onSelected as (Int) -> Unit,
                    composer,
                    8
                )

                composer.x(1157296644)
                val dividerChanged = composer.O(titleRef)
                var dividerBlock = composer.y()
                if (dividerChanged || dividerBlock == androidx.compose.runtime.j.a.a()) {
                    // The box on descriptionRef is tied to titleRef, the title text. The next
                    // block ties the row to this box.
                    dividerBlock = DescriptionConstraintSet(titleRef)
                    composer.q(dividerBlock)
                }
                composer.N()
                x0.a(
                    androidx.compose.foundation.g_2.d(
                        scope.i(modifier, descriptionRef, dividerBlock as (androidx.constraintlayout.compose.e_2) -> Unit),
                        b_2.a(AppColors.weatherDividerColor, composer, 0),
                        null,
                        2,
                        null
                    ),
                    composer,
                    0
                )

                composer.x(1157296644)
                val rowChanged = composer.O(descriptionRef)
                var rowBlock = composer.y()
                if (rowChanged || rowBlock == androidx.compose.runtime.j.a.a()) {
                    rowBlock = IconConstraintSet(descriptionRef)
                    composer.q(rowBlock)
                }
                composer.N()
                val rowModifier = scope.i(modifier, iconRef, rowBlock as (androidx.constraintlayout.compose.e_2) -> Unit)

                // Row holding the icon and the location text.
                composer.x(693286680)
                // The row policy uses arrangement.f() and alignment.h(); the column reuses both
                // objects but takes g() from each.
                val arrangement = androidx.compose.foundation.layout.c_2.a
                val start = arrangement.f()
                val alignment = androidx.compose.ui.a_2.a
                val rowPolicy: f0 = q0.a(start, alignment.h(), composer, 0)
                composer.x(-1323940314)
                val rowDensity: e_2 = composer.n(b1.e())
                val rowDirection: r = composer.n(b1.j())
                val rowViewConfiguration: b4 = composer.n(b1.o())
                val nodeCompanion = androidx.compose.ui.node.a_2.g3
                val rowFactory: () -> androidx.compose.ui.node.a_2 = nodeCompanion.a()
                val rowContent: (n1<androidx.compose.ui.node.a_2>, androidx.compose.runtime.j, Int) -> Unit =
                    x.b(rowModifier)
                // composer.F(rowFactory) runs when composer.f() is true and composer.p() runs
                // otherwise, both between composer.C() and composer.D(). The column repeats this
                // sequence.
                if (composer.j() !is androidx.compose.runtime.f_2) {
                    androidx.compose.runtime.i_2.c()
                }
                composer.C()
                if (composer.f()) {
                    composer.F(rowFactory)
                } else {
                    composer.p()
                }
                composer.D()
                val rowUpdater = i2.a(composer)
                i2.c(rowUpdater, rowPolicy, nodeCompanion.d())
                i2.c(rowUpdater, rowDensity, nodeCompanion.b())
                i2.c(rowUpdater, rowDirection, nodeCompanion.c())
                i2.c(rowUpdater, rowViewConfiguration, nodeCompanion.f())
                composer.c()
                rowContent.invoke(n1.a(n1.b(composer)), composer, 0)
                composer.x(2058660585)
                composer.x(-678309503)
                s0.a(
                    androidx.compose.ui.res.e_2.c(CalldoradoConstants.locationIcon, composer, 0),
                    "",
                    u0.t(modifier, androidx.compose.ui.unit.h_2.i(16f)),
                    b_2.a(AppColors.weatherIconTint, composer, 0),
                    composer,
                    440,
                    0
                )
                x0.a(u0.x(modifier, androidx.compose.ui.unit.h_2.i(4f)), composer, 6)
                // The location text uses fontWeights.b() and t.d(12), where the title used a() and
                // t.d(14).
                val location = HourlyWeatherComposeKt.getStringState(locationState)
                val locationColor = b_2.a(textColorRes, composer, 0)
                val locationWeight = fontWeights.b()
                m2.b(
                    location,
                    null,
                    locationColor,
                    t.d(12),
                    null,
                    locationWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    199680,
                    0,
                    65490
                )
                // These N, N, r, N, N calls mirror the row's x, x, C, x, x opening calls in
                // reverse order. Keep both sequences in step when editing the row.
                composer.N()
                composer.N()
                composer.r()
                composer.N()
                composer.N()

                composer.x(511388516)
                // The Boolean or evaluates both sides, so composer.O runs for both references on
                // every pass. This block is built on two references, whereas the single-reference
                // blocks each use one.
                val columnChanged = composer.O(iconRef) or composer.O(titleRef)
                var columnBlock = composer.y()
                if (columnChanged || columnBlock == androidx.compose.runtime.j.a.a()) {
                    columnBlock = RowConstraintSet(iconRef, titleRef)
                    composer.q(columnBlock)
                }
                composer.N()
                val columnModifier = scope.i(modifier, rowRef, columnBlock as (androidx.constraintlayout.compose.e_2) -> Unit)

                // Column listing the daily entries.
                composer.x(-483455358)
                val columnPolicy: f0 = o.a(arrangement.g(), alignment.g(), composer, 0)
                composer.x(-1323940314)
                val columnDensity: e_2 = composer.n(b1.e())
                val columnDirection: r = composer.n(b1.j())
                val columnViewConfiguration: b4 = composer.n(b1.o())
                val columnFactory: () -> androidx.compose.ui.node.a_2 = nodeCompanion.a()
                val columnContent: (n1<androidx.compose.ui.node.a_2>, androidx.compose.runtime.j, Int) -> Unit =
                    x.b(columnModifier)
                if (composer.j() !is androidx.compose.runtime.f_2) {
                    androidx.compose.runtime.i_2.c()
                }
                composer.C()
                if (composer.f()) {
                    composer.F(columnFactory)
                } else {
                    composer.p()
                }
                composer.D()
                val columnUpdater = i2.a(composer)
                i2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                i2.c(columnUpdater, columnDensity, nodeCompanion.b())
                i2.c(columnUpdater, columnDirection, nodeCompanion.c())
                i2.c(columnUpdater, columnViewConfiguration, nodeCompanion.f())
                composer.c()
                columnContent.invoke(n1.a(n1.b(composer)), composer, 0)
                composer.x(2058660585)
                composer.x(-1163856341)
                // A null list and an empty list both leave the column empty. Otherwise each entry
                // gets a DailyWeatherItem in list order, with getIntegerState(selectedIndex) read
                // for that call.
                val items = HourlyWeatherComposeKt.getDailyWeatherList(itemsState)
                if (items != null) {
                    for (item in items) {
                        HourlyWeatherComposeKt.DailyWeatherItem(
                            item,
                            HourlyWeatherComposeKt.getIntegerState(selectedIndex),
                            composer,
                            8
                        )
                    }
                }
                // These calls mirror the column's opening calls in reverse, as the row's do.
                composer.N()
                composer.N()
                composer.r()
                composer.N()
                composer.N()
            }

            // Only this branch can call onChanged, and only when layoutScope.f() ends the pass
            // with a value different from before. The composer.G() path at the top never reaches
            // here.
            if (layoutScope.f() != before) {
                onChanged()
            }
        }
    }
}
