/*
 * Places a title from SdkStrings.weatherHourlyLabel, an OptionSelector, a divider and a list
 * filled by ForecastListLambda in scope. Refs come from k(), and each ref-based constraint lambda
 * is built with another element's ref: the title with selectorRef, the divider with titleRef and
 * the list with dividerRef. The layoutHashKey holder is shared. getSelectedIndex reads it for
 * OptionSelector and for the list items, and SelectionSetterLambda writes to it. scope.f() is read
 * before and after the content, and onHelpersChanged runs when the two values differ.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.x0
import androidx.compose.material.m2
import androidx.compose.runtime.j
import androidx.compose.runtime.t0
import androidx.compose.ui.res.b_2
import androidx.compose.ui.text.font.y
import androidx.compose.ui.unit.t
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.l
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.SdkStrings
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

class WeatherContentLambda(
    private val scope: l,
    private val layoutIndexKey: Int,
    private val onHelpersChanged: Function0<Unit>,
    private val viewModel: WeatherViewModel,
    private val layoutHashKey: t0<Int>,
    private val weatherState: t0<WeatherResponse?>
) : (j, Int) -> Unit {

    override fun invoke(composer: j, changed: Int) {
        val defaultDirty = 2
        // G can be taken only when the 0xb bits of changed are exactly 2: changed 2 skips if i()
        // is true, while changed 0 or 3 always builds the content.
        if (((changed and 0xb) xor 2) == 0 && composer.i()) {
            composer.G()
        } else {
            // This value is read before g() and the children run, so the check at the end compares
            // against the start of this pass.
            val helpersHashCode = scope.f()
            scope.g()
            val layoutScope = scope
            // With layoutIndexKey 0, scopeDirty is 8. Because 8 and 0xe is nonzero, O(layoutScope)
            // is not asked, and 8 and 0x5b is 8, not 18, so the body runs.
            val scopeDirty = ((layoutIndexKey shr 3) and 0x70) or 8
            if (((if ((scopeDirty and 0xe) == 0) scopeDirty or (if (composer.O(layoutScope)) 4 else defaultDirty) else scopeDirty) and 0x5b) == 18 && composer.i()) {
                composer.G()
            } else {
                val refs: l.b_2 = layoutScope.k()
                val titleRef = refs.a()
                val listRef = refs.b()
                val dividerRef = refs.c()
                val selectorRef = refs.d()
                val title = androidx.compose.ui.res.f_2.b(SdkStrings.weatherHourlyLabel, composer, 0)
                val fontSize = t.d(14)
                val textColor = b_2.a(AppColors.weatherLabel, composer, 0)
                val textAlign = androidx.compose.ui.text.style.f_2.b.f()
                val fontWeight = y.c.a()
                val modifierCompanion = androidx.compose.ui.g_2.d3

                // A new TitleConstraintsLambda is built and passed to q only when O(selectorRef)
                // is true or y() gives j.a.a(); otherwise the value from y() is reused. The blocks
                // below follow the same pattern with their own keys.
                composer.x(1157296644)
                val titleKeyChanged = composer.O(selectorRef)
                var titleConstraints = composer.y()
                if (titleKeyChanged || titleConstraints == j.a.a()) {
                    titleConstraints = TitleConstraintsLambda(selectorRef)
                    composer.q(titleConstraints)
                }
                composer.N()
                m2.b(title, layoutScope.i(modifierCompanion, titleRef, titleConstraints as (e_2) -> Unit), textColor, fontSize, null, fontWeight, null, 0L, null,
                    androidx.compose.ui.text.style.f_2.g(textAlign), 0L, 0, false, 1, null, null, composer, 199680, 3072, 56784)

                val model = viewModel
                // SelectorConstraintsLambda is used directly, without the y/q step.
                val selectorModifier = layoutScope.i(modifierCompanion, selectorRef, SelectorConstraintsLambda)
                val selectedIndex = getSelectedIndex(layoutHashKey)
                composer.x(1157296644)
                val selectionKeyChanged = composer.O(layoutHashKey)
                var onSelect = composer.y()
                if (selectionKeyChanged || onSelect == j.a.a()) {
                    // onSelect writes into the same layoutHashKey that selectedIndex was just read
                    // from.
                    onSelect = SelectionSetterLambda(layoutHashKey)
                    composer.q(onSelect)
                }
                composer.N()
                OptionSelector(model, selectorModifier, selectedIndex, onSelect as (Int) -> Unit, composer, 8)

                composer.x(1157296644)
                val dividerKeyChanged = composer.O(titleRef)
                var dividerConstraints = composer.y()
                if (dividerKeyChanged || dividerConstraints == j.a.a()) {
                    dividerConstraints = IndicatorConstraintsLambda(titleRef)
                    composer.q(dividerConstraints)
                }
                composer.N()
                x0.a(androidx.compose.foundation.g_2.d(layoutScope.i(modifierCompanion, dividerRef, dividerConstraints as (e_2) -> Unit),
                    b_2.a(AppColors.weatherDivider, composer, 0), null, 2, null), composer, 0)

                composer.x(1157296644)
                val listKeyChanged = composer.O(dividerRef)
                var listConstraints = composer.y()
                if (listKeyChanged || listConstraints == j.a.a()) {
                    listConstraints = LabelConstraintsLambda(dividerRef)
                    composer.q(listConstraints)
                }
                composer.N()
                val listModifier = layoutScope.i(modifierCompanion, listRef, listConstraints as (e_2) -> Unit)

                composer.x(511388516)
                // Unlike ||, or always evaluates O for both holders, and ForecastListLambda is
                // rebuilt if either call returns true.
                val contentKeyChanged = composer.O(weatherState) or composer.O(layoutHashKey)
                var listContent = composer.y()
                if (contentKeyChanged || listContent == j.a.a()) {
                    listContent = ForecastListLambda(weatherState, layoutHashKey)
                    composer.q(listContent)
                }
                composer.N()
                androidx.compose.foundation.lazy.g_2.b(listModifier, null, null, false, null, null, null, false,
                    listContent as (androidx.compose.foundation.lazy.d0) -> Unit, composer, 0, 254)
            }
            // Notify when the constraint helpers changed during composition
            if (scope.f() != helpersHashCode) {
                onHelpersChanged.invoke()
            }
        }
    }
}
