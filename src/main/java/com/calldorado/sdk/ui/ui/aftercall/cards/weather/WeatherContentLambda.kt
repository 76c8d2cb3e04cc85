/*
 * Builds the hourly weather card inside a ConstraintLayout: a single-line title, a dropdown
 * selector, a divider below the title and a horizontal forecast list below the divider. The
 * selected index lives in layoutHashKey; the dropdown gets its current value and a setter built
 * from it, and ForecastListLambda gets the same state object. weatherState carries the forecast,
 * which is read only when the list content runs.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.SdkStrings
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

// Not restartable: ConstraintLayout lays out refs made since its content last reset the scope, so a
// change to a state read here must recompose the whole content, not this call alone.
@NonRestartableComposable
@Composable
fun ConstraintLayoutScope.WeatherContentLambda(
    viewModel: WeatherViewModel,
    layoutHashKey: MutableState<Int>,
    weatherState: MutableState<WeatherResponse?>
) {
            val layoutScope = this
                // The four refs are taken from one createRefs call; each is tied to its element by
                // constrainAs below, and the other blocks use them as anchors.
                val refs = layoutScope.createRefs()
                val titleRef = refs.component1()
                val listRef = refs.component2()
                val dividerRef = refs.component3()
                val selectorRef = refs.component4()
                val title = stringResource(SdkStrings.weatherHourlyLabel)
                val fontSize = 14.sp
                val textColor = colorResource(AppColors.weatherLabel)
                val textAlign = TextAlign.Start
                val fontWeight = FontWeight.Bold
                val modifierCompanion = Modifier

                // Each constraint block is rebuilt only when its anchor ref changes or nothing is
                // remembered yet.
                val titleConstraints = remember(selectorRef) {
                    ActionConstraintSet(selectorRef)
                }
                Text(title, modifierCompanion.constrainAs(titleRef, titleConstraints), textColor, fontSize, fontWeight = fontWeight,
                    textAlign = textAlign, maxLines = 1)

                val model = viewModel
                val selectorModifier = modifierCompanion.constrainAs(selectorRef, ActionSpacingConstraintSet)
                // Reading the value here makes a selection change recompose this content, so the
                // dropdown receives the new index.
                val selectedIndex = layoutHashKey.value
                // Keyed on the state object rather than its value, so the same setter is kept
                // across selection changes.
                val onSelect = remember(layoutHashKey) {
                    SelectionSetterLambda(layoutHashKey)
                }
                WeatherCardDropDownMenu(model, selectorModifier, selectedIndex, onSelect)

                // The divider hangs off the title: it starts at the title's start and sits 2 dp
                // below it.
                val dividerConstraints = remember(titleRef) {
                    IndicatorConstraintsLambda(titleRef)
                }
                // The Spacer has no size of its own; its width and 1 dp height come from
                // dividerConstraints, and background paints that area as the line.
                Spacer(modifierCompanion.constrainAs(dividerRef, dividerConstraints)
                    .background(colorResource(AppColors.weatherDivider)))

                val listConstraints = remember(dividerRef) {
                    LabelConstraintsLambda(dividerRef)
                }
                val listModifier = modifierCompanion.constrainAs(listRef, listConstraints)

                val listContent = remember(weatherState, layoutHashKey) {
                    // The weather is read when the list content runs, not when this block is
                    // remembered.
                    ForecastListLambda(weatherState, layoutHashKey)
                }
                // LazyRow runs listContent with its LazyListScope; that call is where past entries
                // are dropped and the 24-entry cap applies.
                LazyRow(listModifier, content = listContent)
}
