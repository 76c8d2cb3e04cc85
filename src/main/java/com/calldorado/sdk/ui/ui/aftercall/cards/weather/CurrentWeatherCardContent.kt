package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

import java.util.Locale

import kotlin.math.roundToInt

/**
 * Content of the current-weather card's ConstraintLayout. Each text re-reads weatherState and
 * unitsState on its own, so a change to either one re-derives every value shown on the card.
 */
// Not restartable: ConstraintLayout lays out refs made since its content last reset the scope, so a
// change to a state read here must recompose the whole content, not this call alone.
@NonRestartableComposable
@Composable
fun ConstraintLayoutScope.CurrentWeatherCardContent(
    viewModel: WeatherViewModel,
    unitsState: MutableState<Int>,
    weatherState: MutableState<WeatherResponse?>,
    locationState: MutableState<String>
) {
            val constraintLayout = this
                val constraintId = constraintLayout.createRefs()
                val measuredSize = constraintId.component1()
                val defaultTextPadding = constraintId.component2()
                val minimumGap = constraintId.component3()
                val mediumSpacer = constraintId.component4()
                val horizontalRule = constraintId.component5()
                val chainParent = constraintId.component6()
                val horizontalBatteryChain = constraintId.component7()
                val blockedReference = constraintId.component8()
                val percentText = constraintId.component9()
                val chainStart = constraintLayout.createGuidelineFromStart(100.dp)
                val weatherData = weatherState.value
                // When the weather data, its current block or the icon is null, the icon falls
                // back to "cdo_01d".
                var icon = weatherData?.current?.weather?.get(0)?.icon ?: "cdo_01d"

                // The asset name is "cdo_" + icon + ".json", so an icon value of 04d loads
                // cdo_04d.json.
                val animationComposition by rememberLottieComposition(
                    LottieCompositionSpec.Asset("cdo_$icon.json")
                )
                val animationState by animateLottieCompositionAsState(
                    animationComposition,
                    iterations = Int.MAX_VALUE
                )
                val dropdownModifier = Modifier.constrainAs(
                    percentText,
                    PaddedConstraints
                )

                // The selected unit is read here for display. The updater built below writes back
                // through the same unitsState.
                val unitsSelected = unitsState.value
                // The updater is remembered per unitsState, so the dropdown gets the same callback
                // object on every pass.
                val stateUpdater = remember(unitsState) {
                    SelectedIndexUpdater(unitsState)
                }
                WeatherCardDropDownMenu(
                    viewModel,
                    dropdownModifier,
                    unitsSelected,
                    stateUpdater
                )

                // Same rule as the updater above, keyed on chainStart. The box constraints
                // only change when that reference does.
                val bottomRowBlock = remember(chainStart) {
                    BottomRowConstraints(chainStart)
                }

                Box(
                    Modifier.constrainAs(
                            horizontalRule,
                            bottomRowBlock
                        )
                        .background(colorResource(AppColors.boxBackground))
                )

                val lottieComposition = animationComposition
                val lottieProgress = animationState

                // Keyed on chainStart like the bottom row, but this is a separate slot holding a
                // different constraints object.
                val spacedBlock = remember(chainStart) {
                    SpacedConstraints(chainStart)
                }

                LottieAnimation(
                    lottieComposition, lottieProgress,
                    Modifier.constrainAs(
                            measuredSize,
                            spacedBlock
                        )
                        .aspectRatio(1.0f)
                )

                val weatherForTemp = weatherState.value
                // Missing data shows a formatted zero rather than an empty text.
                val temp = weatherForTemp?.current?.temp ?: 0.0
                val formattedTemp = formatTemperature(
                    temp,
                    unitsState.value
                )

                val textSize = 16.sp
                val textColor = AppColors.textColor
                val textColorState = colorResource(textColor)
                val textAlign = TextAlign.Center
                val fontWeight = FontWeight.Bold

                // The temperature is placed relative to measuredSize, which the animation above
                // uses. Both blocks must refer to the same reference.
                val tempBlock = remember(measuredSize) {
                    IconRowConstraints(measuredSize)
                }

                Text(
                    formattedTemp,
                    Modifier.constrainAs(
                        defaultTextPadding,
                        tempBlock
                    ),
                    textColorState,
                    textSize,
                    fontWeight = fontWeight,
                    textAlign = textAlign
                )

                val feelsLabel = stringResource(CalldoradoStrings.feelsLike)
                val weatherForFeels = weatherState.value
                // Defaults to 0.0 like the main temperature, so with no data both lines show the
                // same formatted zero.
                val feelsLike = weatherForFeels?.current?.feelsLike ?: 0.0
                val feelsText = formatTemperature(
                    feelsLike,
                    unitsState.value
                )

                val fontSize = 12.sp
                val labelColor = AppColors.textColor
                val labelColorState = colorResource(labelColor)
                val labelAlign = TextAlign.Center

                // The feels-like text is anchored to defaultTextPadding, which is the
                // temperature's reference. Moving the temperature moves this text too.
                val feelingBlock = remember(defaultTextPadding) {
                    IconRowAltConstraints(defaultTextPadding)
                }

                // The label and the value go on separate lines within one Text.
                Text(
                    feelsLabel + "\n" + feelsText,
                    Modifier.constrainAs(
                        minimumGap,
                        feelingBlock
                    ),
                    labelColorState, fontSize,
                    textAlign = labelAlign
                )

                val weatherDescription = run {
                    // With no data the localized noWeatherData string is shown instead of a
                    // description.
                    val descriptionState = if (weatherState.value == null) {
                        stringResource(CalldoradoStrings.noWeatherData)
                    } else {
                        val weatherForDescription = weatherState.value
                        val base = weatherForDescription?.current?.weather?.get(0)?.description
                        var text = base.toString()
                        if (text.length > 0) {
                            // Only the first character is upper-cased, e.g. "light rain" becomes
                            // "Light rain". Locale.ROOT keeps the result independent of the device
                            // locale's casing rules.
                            text = text[0].toString().uppercase(Locale.ROOT) + text.substring(1)
                        }
                        text
                    }
                    descriptionState
                }

                val descriptionFontSize = 14.sp
                val descriptionColor = AppColors.textColor
                val descriptionColorState = colorResource(descriptionColor)
                val descriptionAlign = TextAlign.Start
                val descriptionWeight = FontWeight.Bold
                val overflowConstraint = TextOverflow.Ellipsis

                // The description needs all three references, so a change to any of them
                // rebuilds the block.
                val descBlock = remember(chainStart, percentText, chainParent) {
                    ThreePartConstraints(chainStart, percentText, chainParent)
                }

                Text(
                    weatherDescription,
                    Modifier.constrainAs(
                        mediumSpacer,
                        descBlock
                    ),
                    descriptionColorState, descriptionFontSize,
                    fontWeight = descriptionWeight,
                    textAlign = descriptionAlign, overflow = overflowConstraint,
                    maxLines = 1
                )

                val dividerBlock = remember(mediumSpacer, percentText) {
                    SplitConstraints(mediumSpacer, percentText)
                }

                Spacer(
                    Modifier.constrainAs(
                            chainParent,
                            dividerBlock
                        )
                        .background(colorResource(AppColors.dividerColor))
                )

                // The location row is constrained only against chainParent, the divider's
                // reference, so it sits relative to the divider.
                val columnBlock = remember(chainParent) {
                    TopRowConstraints(chainParent)
                }

                // This modifier goes on the Row itself, so constraints apply to the row
                // node rather than to its children.
                val columnModifier = Modifier.constrainAs(
                    horizontalBatteryChain,
                    columnBlock
                )
                val columnArrangement = Arrangement
                val columnFooter = columnArrangement.Start
                val columnAlignment = Alignment.Top
                Row(columnModifier, columnFooter, columnAlignment) {
                val headerIconRes = CalldoradoConstants.icLocation
                val headerIcon = painterResource(headerIconRes)
                val headerPadded =
                    Modifier.size(16.dp)
                val iconTint = AppColors.iconTint
                val iconColor = colorResource(iconTint)
                Icon(
                    headerIcon, "", headerPadded, iconColor
                )
                Spacer(
                    Modifier.width(
                        4.dp
                    )
                )

                val locationText = locationState.value
                val locationTextSize = 12.sp
                val locationColor = AppColors.textColor
                val locationColorState = colorResource(locationColor)
                val locationWeight = FontWeight.Medium

                Text(
                    locationText,
                    color = locationColorState, fontSize = locationTextSize,
                    fontWeight = locationWeight
                )
                }

                // The second row depends on both the divider and the first row, so it is rebuilt
                // when either reference changes.
                val secondRowBlock = remember(chainParent, horizontalBatteryChain) {
                    TwoLineConstraints(chainParent, horizontalBatteryChain)
                }

                val secondRowModifier = Modifier.constrainAs(
                    blockedReference,
                    secondRowBlock
                )
                // These values are fixed for this column. Only the modifier above varies between
                // passes.
                val secondRowArrangement = Arrangement.SpaceEvenly
                val secondRowAlignment = Alignment.Start

                Column(secondRowModifier, secondRowArrangement, secondRowAlignment) {

                val windText = run {
                    val windLabel = stringResource(CalldoradoStrings.wind)
                    val weatherForWind = weatherState.value
                    val windSpeed = weatherForWind?.current?.windSpeed ?: 0.0
                    val windFormatted = formatWindSpeed(
                        windSpeed,
                        unitsState.value
                    )
                    windLabel +
                            ": $windFormatted SSE"
                }

                WeatherCardSubItem(windText, CalldoradoConstants.icWind)

                val popText = run {
                    val popLabel = stringResource(CalldoradoStrings.precipitation)
                    val weatherForPop = weatherState.value
                    var pop = 0.0
                    if (weatherForPop != null) {
                        val hourly = weatherForPop.hourly
                        if (hourly != null) {
                            // getOrNull keeps an empty hourly list from failing and leaves pop at
                            // 0.0.
                            val first = hourly.getOrNull(0)
                            if (first != null) {
                                pop = first.pop
                            }
                        }
                    }
                    // pop is a fraction. For example 0.376 * 100 = 37.6, which rounds to 38 and is
                    // shown as "38%". It stays 0 when there is no data, no hourly list or an empty
                    // list.
                    val roundedPop = (pop * 100).roundToInt()
                    popLabel +
                            ": $roundedPop%"
                }

                WeatherCardSubItem(popText, CalldoradoConstants.icPrecipitation)

                val pressureText: String = run {
                    val pressureLabel = stringResource(CalldoradoStrings.pressure)
                    val weatherForPressure = weatherState.value
                    // The unit follows the value with no space, e.g. a pressure of 1013 renders as
                    // "…: 1013hPa".
                    val pressure = weatherForPressure?.current?.pressure
                    "$pressureLabel: ${pressure}hPa"
                }

                WeatherCardSubItem(pressureText, CalldoradoConstants.icPressure)

                val humidityText = run {
                    val humidityLabel = stringResource(CalldoradoStrings.humidity)
                    val weatherForHumidity = weatherState.value
                    // The value is followed directly by "%", e.g. 65 renders as "…: 65%".
                    val humidity = weatherForHumidity?.current?.humidity
                    humidityLabel +
                            ": $humidity%"
                }

                WeatherCardSubItem(humidityText, CalldoradoConstants.icHumidity)
                }
}
