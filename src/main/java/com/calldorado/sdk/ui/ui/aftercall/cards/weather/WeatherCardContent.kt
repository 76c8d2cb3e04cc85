/*
 * Lays out the weather card by chaining each element to the one placed before it. The title and
 * dropdown share the top edge, the divider hangs under the title, the location row hangs under the
 * divider, and the daily list hangs under that row. Each constraint block that captures a
 * reference is remembered under that reference. selectedIndex, locationState and itemsState are
 * read during composition, so a change to any of them recomposes this content. The dropdown
 * receives a remembered callback built around selectedIndex.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.DailyWeather

/**
 * Weather card body in a constraint scope: title, dropdown, divider, icon and location row, then a
 * column of daily entries.
 */
// Not restartable: ConstraintLayout lays out refs made since its content last reset the scope, so a
// change to a state read here must recompose the whole content, not this call alone.
@NonRestartableComposable
@Composable
fun ConstraintLayoutScope.WeatherCardContent(
    viewModel: WeatherViewModel,
    selectedIndex: MutableState<Int>,
    locationState: MutableState<String>,
    itemsState: MutableState<List<DailyWeather>?>,
) {
            val scope = this
                // Five references come from scope.createRefs() in order. titleAnchor is attached
                // to the dropdown menu, not to the title text.
                val refs = scope.createRefs()
                // component1 to component5 take the refs in creation order; the constrainAs calls
                // below, not these names, decide which element each ref ends up placing.
                val titleRef = refs.component1()
                val titleAnchor = refs.component2()
                val descriptionRef = refs.component3()
                val iconRef = refs.component4()
                val rowRef = refs.component5()

                // Resources resolve on every composition, and the same colour resource is reused
                // later for the location text.
                val title = stringResource(CalldoradoStrings.weatherCardTitle)
                val titleSize = 14.sp
                val textColorRes = AppColors.weatherTextColor
                val titleColor = colorResource(textColorRes)
                val textAlign = TextAlign.Start
                val fontWeights = FontWeight
                val titleWeight = fontWeights.Bold
                val modifier = Modifier

                // Constraint blocks are remembered and only rebuilt when their reference changes.
                val titleBlock = remember(titleAnchor) {
                    TitleConstraintSet(titleAnchor)
                }
                // Kept to one line, so a long title is limited to the width between its 16 start
                // margin and the dropdown's start.
                Text(
                    title,
                    modifier.constrainAs(titleRef, titleBlock),
                    titleColor,
                    titleSize,
                    fontWeight = titleWeight,
                    textAlign = textAlign,
                    maxLines = 1
                )

                // Pins the dropdown as a 24 square, 14 from the top and from the parent end; the
                // title's end links to this ref's start.
                val menuModifier = modifier.constrainAs(titleAnchor, SpacingConstraintSet)
                // The value is read here, so a new index recomposes this content and hands the
                // menu the current selection.
                val selected = selectedIndex.value
                // Keyed on the state object rather than its value, so the setter is rebuilt only
                // when a different MutableState is passed in.
                val onSelected = remember(selectedIndex) {
                    SelectedIndexSetter(selectedIndex)
                }
                WeatherCardDropDownMenu(
                    viewModel,
                    menuModifier,
                    selected,
                    onSelected
                )

                // The divider starts at the title's start and sits 2 below the title.
                val dividerBlock = remember(titleRef) {
                    DescriptionConstraintSet(titleRef)
                }
                Spacer(
                    modifier.constrainAs(descriptionRef, dividerBlock)
                        .background(colorResource(AppColors.weatherDividerColor))
                )

                // The location row goes 4 below the divider and starts where the divider starts.
                val rowBlock = remember(descriptionRef) {
                    IconConstraintSet(descriptionRef)
                }
                val rowModifier = modifier.constrainAs(iconRef, rowBlock)

                // Row holding the icon and the location text.
                val arrangement = Arrangement
                val start = arrangement.Start
                val alignment = Alignment
                Row(rowModifier, start, alignment.Top) {
                Icon(
                    painterResource(CalldoradoConstants.locationIcon),
                    "",
                    modifier.size(16.dp),
                    colorResource(AppColors.weatherIconTint)
                )
                Spacer(modifier.width(4.dp))
                // The location uses size 12 and fontWeights.Medium, while the title uses 14 and
                // fontWeights.Bold.
                val location = locationState.value
                val locationColor = colorResource(textColorRes)
                val locationWeight = fontWeights.Medium
                Text(
                    location,
                    color = locationColor,
                    fontSize = 12.sp,
                    fontWeight = locationWeight
                )
                }

                // Arguments are positional, so iconRef fills titleRefs: the list's top sits 14
                // below the location row, and its start lines up with the title text, 16 from the
                // parent start.
                val columnBlock = remember(iconRef, titleRef) {
                    RowConstraintSet(iconRef, titleRef)
                }
                val columnModifier = modifier.constrainAs(rowRef, columnBlock)

                // Column listing the daily entries.
                Column(columnModifier, arrangement.Top, alignment.Start) {
                val items = itemsState.value
                // A null list and an empty list both leave the column with no children.
                if (items != null) {
                    for (item in items) {
                        // Every item receives the same current selectedIndex value, read again for
                        // each item during this column's composition.
                        DailyWeatherItem(
                            item,
                            selectedIndex.value
                        )
                    }
                }
                }
}
