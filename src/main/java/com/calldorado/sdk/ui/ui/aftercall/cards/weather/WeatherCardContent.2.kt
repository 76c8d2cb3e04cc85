/*
 * Builds the weather card's content inside a constraint-layout scope: a background box, an
 * animation chosen from the current weather icon, temperature, feels-like and description texts, a
 * divider, a location group, a group of wind, precipitation, pressure and humidity items, and the
 * units dropdown. Each text reads the response again through getWeatherData, and temperatures and
 * wind speed are formatted with the index from getUnitsState. Each child is placed with one
 * reference from constraintLayout.k() and a constraint block object that is rebuilt only when the
 * references it captured change. The scope's f() value is read before and after the children are
 * emitted, and onLayoutChanged runs when the two differ.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.q0
import androidx.compose.foundation.layout.u0
import androidx.compose.foundation.layout.x0
import androidx.compose.material.m2
import androidx.compose.material.s0
import androidx.compose.runtime.getValue
import androidx.compose.runtime.i2
import androidx.compose.runtime.j
import androidx.compose.runtime.n1
import androidx.compose.runtime.t0
import androidx.compose.ui.layout.x
import androidx.compose.ui.platform.b1
import androidx.compose.ui.res.b_2
import androidx.compose.ui.text.font.y
import androidx.compose.ui.text.style.p
import androidx.compose.ui.unit.t
import androidx.constraintlayout.compose.l

import com.airbnb.lottie.compose.e_2
import com.airbnb.lottie.compose.k
import com.airbnb.lottie.compose.o

import com.calldorado.sdk.AppColors
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

import java.util.Locale

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

/**
 * Composable lambda taking a composer and change flags. The three t0 states supply the units
 * index, the weather response (null when absent) and the location text. outerChanged carries the
 * flags of the enclosing call, and onLayoutChanged is the callback run after emitting.
 */
class WeatherCardContent(
    private val scope: l,
    private val outerChanged: Int,
    private val onLayoutChanged: Function0<Unit>,
    private val viewModel: WeatherViewModel,
    private val unitsState: t0<Int>,
    private val weatherState: t0<WeatherResponse?>,
    private val locationState: t0<String>
) : Lambda<Unit>(2), Function2<j, Int, Unit> {
    override fun invoke(composer: j, changed: Int) {
        // Infix and and xor bind tighter than !=, so the test is ((changed and 11) xor 2) != 0.
        // For changed 2, 2 xor 2 = 0, so the result rests on composer.i(). For changed 3, 3 xor 2
        // = 1, so the body runs. When both parts are false, only composer.G() is called.
        if (changed and 11 xor 2 != 0 || !composer.i()) {
            // f() is read before any child is emitted so it can be compared with a second read at
            // the end; g() is called after that read and before the first child.
            val groupHash = scope.f()
            scope.g()
            val constraintLayout = scope

            // Skip the content when the scope is unchanged and the composer allows skipping
            val scopeDirty = outerChanged shr 3 and 112 or 8
            // The O check on the layout scope runs only when the bits of 14 are all clear. For 24,
            // 24 and 14 = 8, so 24 is kept unchanged.
            val scopeChanged =
                if (scopeDirty and 14 == 0) scopeDirty or (if (composer.O(constraintLayout)) 4 else 2) else scopeDirty
            // For 24, 24 and 91 = 24, which is not 18, so the children are emitted. Only a masked
            // value of exactly 18 with composer.i() true leads to composer.G() instead.
            if (scopeChanged and 91 != 18 || !composer.i()) {
                // The nine references a() through i() each anchor one child: a the animation, b
                // the temperature, c the feels-like text, d the description, e the background box,
                // f the divider, g the location group, h the details group and i the dropdown.
                val constraintId = constraintLayout.k()
                val measuredSize = constraintId.a()
                val defaultTextPadding = constraintId.b()
                val minimumGap = constraintId.c()
                val mediumSpacer = constraintId.d()
                val horizontalRule = constraintId.e()
                val chainParent = constraintId.f()
                val horizontalBatteryChain = constraintId.g()
                val blockedReference = constraintId.h()
                val percentText = constraintId.i()
                // The value from constraintLayout.d with 100 is shared by the constraint blocks of
                // the background box, the animation and the description.
                val chainStart = constraintLayout.d(androidx.compose.ui.unit.h_2.i(100))
                val weatherData = getWeatherData(weatherState)
                // Takes the icon of the first current weather entry, and the fixed fallback when
                // any link in the chain is null. The name is wrapped as cdo_<icon>.json to select
                // the animation asset; for example, icon 10n gives cdo_10n.json.
                var icon = weatherData?.current?.weather?.get(0)?.icon ?: "cdo_01d"

                // Read through a property delegate, so the value fed to e_2.a is the current
                // result of o.r for that asset name.
                val animationComposition by o.r(
                    k.a_2.a(k.a_2.b("cdo_$icon.json")),
                    null, null, null, null, null,
                    composer, 8, 62
                )
                // The progress from a_2.c is built from the composition above, and both are passed
                // together to e_2.a.
                val animationState by com.airbnb.lottie.compose.a_2.c(
                    animationComposition,
                    false, false, null, 0.0f,
                    Int.MAX_VALUE, null, false,
                    composer, 196616, 222
                )
                // Places the dropdown with reference i and the shared PaddedConstraints block; no
                // per-call object is built for it.
                val dropdownModifier = constraintLayout.i(
                    androidx.compose.ui.g_2.d3,
                    percentText,
                    PaddedConstraints
                )

                val unitsSelected = getUnitsState(unitsState)
                // Every constraint or callback object below follows the same bracket. If
                // composer.O reports a change for its inputs, or composer.y() returns the sentinel
                // j.a.a(), a new object is built and handed to composer.q. Otherwise the object
                // from composer.y() is cast and reused. composer.N() closes each composer.x key.
                composer.x(1157296644)
                val unitsStateChangeNeeded = composer.O(unitsState)
                var stateUpdater = composer.y()
                if (unitsStateChangeNeeded || stateUpdater === j.a.a()) {
                    // The updater wraps unitsState itself rather than the current index, so it is
                    // rebuilt only when the state object changes, not when its value does.
                    stateUpdater = SelectedIndexUpdater(unitsState)
                    composer.q(stateUpdater)
                }
                composer.N()
                // Receives the view model, the dropdown placement, the current units index and the
                // updater for the selected index.
                WeatherCardDropDownMenu(
                    viewModel,
                    dropdownModifier,
                    unitsSelected,
                    stateUpdater as SelectedIndexUpdater,
                    composer,
                    8
                )

                composer.x(1157296644)
                val bottomRowChangeNeeded = composer.O(chainStart)
                var bottomRowBlock = composer.y()
                if (bottomRowChangeNeeded || bottomRowBlock === j.a.a()) {
                    // Built from the shared chainStart value, so it is rebuilt only when that
                    // value changes.
                    bottomRowBlock = BottomRowConstraints(chainStart)
                    composer.q(bottomRowBlock)
                }
                composer.N()

                // Background box anchored at reference e, filled with the color resolved from
                // AppColors.boxBackground through b_2.a.
                androidx.compose.foundation.layout.i_2.a(
                    androidx.compose.foundation.g_2.d(
                        constraintLayout.i(
                            androidx.compose.ui.g_2.d3, horizontalRule,
                            bottomRowBlock as BottomRowConstraints
                        ),
                        b_2.a(AppColors.boxBackground, composer, 0), null, 2, null
                    ),
                    composer, 0
                )

                // The delegates are read once here, so the animation call below gets a single
                // snapshot of composition and progress.
                val lottieComposition = animationComposition
                val lottieProgress = animationState

                composer.x(1157296644)
                val spacedConstraintsNeeded = composer.O(chainStart)
                var spacedBlock = composer.y()
                if (spacedConstraintsNeeded || spacedBlock === j.a.a()) {
                    // Uses the same chainStart input as the background block but builds a separate
                    // object under its own x/N bracket.
                    spacedBlock = SpacedConstraints(chainStart)
                    composer.q(spacedBlock)
                }
                composer.N()

                // Emits the weather animation at reference a; the modifier passes 1.0f to f_2.b on
                // top of the constraint placement.
                e_2.a(
                    lottieComposition, lottieProgress,
                    androidx.compose.foundation.layout.f_2.b(
                        constraintLayout.i(
                            androidx.compose.ui.g_2.d3, measuredSize,
                            spacedBlock as SpacedConstraints
                        ),
                        1.0f, false, 2, null
                    ),
                    false, false, false, null, false, null, null, null, false, composer, 8, 0, 4088
                )

                val weatherForTemp = getWeatherData(weatherState)
                // A missing response or missing current block falls back to 0.0, so the card then
                // shows a formatted zero rather than an empty text.
                val temp = weatherForTemp?.current?.temp ?: 0.0
                // Uses a fresh getUnitsState read, so temperature, feels-like and wind all follow
                // the same units index.
                val formattedTemp = formatTemperature(
                    temp,
                    getUnitsState(unitsState)
                )

                // Text sizes come from t.d with 16 here, 12 for the feels-like and location texts
                // and 14 for the description.
                val textSize = t.d(16)
                val textColor = AppColors.textColor
                val textColorState = b_2.a(textColor, composer, 0)
                val textAlign = androidx.compose.ui.text.style.f_2.b.a()
                val fontWeight = y.c.a()

                composer.x(1157296644)
                val tempStartChangeNeeded = composer.O(measuredSize)
                var tempBlock = composer.y()
                if (tempStartChangeNeeded || tempBlock === j.a.a()) {
                    // Receives the animation's reference a, so this block is rebuilt only when
                    // that reference changes.
                    tempBlock = IconRowConstraints(measuredSize)
                    composer.q(tempBlock)
                }
                composer.N()

                // Temperature text at reference b with weight y.c.a(), the same weight the
                // description uses.
                m2.b(
                    formattedTemp,
                    constraintLayout.i(
                        androidx.compose.ui.g_2.d3,
                        defaultTextPadding,
                        tempBlock as IconRowConstraints
                    ),
                    textColorState,
                    textSize,
                    null, fontWeight, null, 0L, null,
                    androidx.compose.ui.text.style.f_2.g(textAlign), 0L, 0,
                    false, 0, null, null, composer, 199680, 0, 64976
                )

                val feelsLabel = androidx.compose.ui.res.f_2.b(CalldoradoStrings.feelsLike, composer, 0)
                val weatherForFeels = getWeatherData(weatherState)
                val feelsLike = weatherForFeels?.current?.feelsLike ?: 0.0
                // Uses the same fallback as the temperature, so a missing feels-like value shows a
                // formatted zero.
                val feelsText = formatTemperature(
                    feelsLike,
                    getUnitsState(unitsState)
                )

                val fontSize = t.d(12)
                val labelColor = AppColors.textColor
                val labelColorState = b_2.a(labelColor, composer, 0)
                val labelAlign = androidx.compose.ui.text.style.f_2.b.a()

                composer.x(1157296644)
                val feelingRowChangeNeeded = composer.O(defaultTextPadding)
                var feelingBlock = composer.y()
                if (feelingRowChangeNeeded || feelingBlock === j.a.a()) {
                    // Receives the temperature's reference b, chaining the feels-like text to the
                    // temperature's placement.
                    feelingBlock = IconRowAltConstraints(defaultTextPadding)
                    composer.q(feelingBlock)
                }
                composer.N()

                m2.b(
                    feelsLabel + "\n" + feelsText,
                    constraintLayout.i(
                        androidx.compose.ui.g_2.d3,
                        minimumGap,
                        feelingBlock as IconRowAltConstraints
                    ),
                    labelColorState, fontSize,
                    null, null, null, 0L, null,
                    androidx.compose.ui.text.style.f_2.g(labelAlign), 0L, 0,
                    false, 0, null, null, composer, 3072, 0, 65008
                )

                val weatherDescription = run {
                    // The branch is bracketed by its own x/N key, so both the path that calls
                    // f_2.b and the path that does not sit inside the same pair.
                    composer.x(875512606)
                    val descriptionState = if (getWeatherData(weatherState) == null) {
                        androidx.compose.ui.res.f_2.b(CalldoradoStrings.noWeatherData, composer, 0)
                    } else {
                        val weatherForDescription = getWeatherData(weatherState)
                        val base = weatherForDescription?.current?.weather?.get(0)?.description
                        // toString turns a null description into the text null, which the
                        // capitalising step then makes Null.
                        var text = base.toString()
                        // The length check keeps text[0] from throwing on an empty description.
                        // For example, light rain becomes Light rain, with only the first
                        // character uppercased under Locale.ROOT.
                        if (text.length > 0) {
                            text = text[0].toString().uppercase(Locale.ROOT) + text.substring(1)
                        }
                        text
                    }
                    composer.N()
                    descriptionState
                }

                val descriptionFontSize = t.d(14)
                val descriptionColor = AppColors.textColor
                val descriptionColorState = b_2.a(descriptionColor, composer, 0)
                val descriptionAlign = androidx.compose.ui.text.style.f_2.b.f()
                val descriptionWeight = y.c.a()
                val overflowConstraint = p.a.b()

                composer.x(1618982084)
                val descChangeNeeded =
                    composer.O(chainStart) or composer.O(percentText) or composer.O(chainParent)
                var descBlock = composer.y()
                if (descChangeNeeded || descBlock === j.a.a()) {
                    // Captures chainStart, the dropdown's reference i and the divider's reference
                    // f.
                    descBlock = ThreePartConstraints(chainStart, percentText, chainParent)
                    composer.q(descBlock)
                }
                composer.N()

                m2.b(
                    weatherDescription,
                    constraintLayout.i(
                        androidx.compose.ui.g_2.d3, mediumSpacer,
                        descBlock as ThreePartConstraints
                    ),
                    descriptionColorState, descriptionFontSize,
                    null, descriptionWeight, null, 0L, null,
                    androidx.compose.ui.text.style.f_2.g(descriptionAlign), 0L, overflowConstraint,
                    false, 1, null, null, composer, 199680, 3120, 54736
                )

                composer.x(511388516)
                val dividerChangeNeeded =
                    composer.O(mediumSpacer) or composer.O(percentText)
                var dividerBlock = composer.y()
                if (dividerChangeNeeded || dividerBlock === j.a.a()) {
                    // Captures the description's reference d and the dropdown's reference i.
                    dividerBlock = SplitConstraints(mediumSpacer, percentText)
                    composer.q(dividerBlock)
                }
                composer.N()

                // Divider anchored at reference f, filled with the color from
                // AppColors.dividerColor.
                x0.a(
                    androidx.compose.foundation.g_2.d(
                        constraintLayout.i(
                            androidx.compose.ui.g_2.d3, chainParent,
                            dividerBlock as SplitConstraints
                        ),
                        b_2.a(AppColors.dividerColor, composer, 0),
                        null, 2, null
                    ), composer, 0
                )

                composer.x(1157296644)
                val columnChangeNeeded = composer.O(chainParent)
                var columnBlock = composer.y()
                if (columnChangeNeeded || columnBlock === j.a.a()) {
                    // Captures the divider's reference f for the location group.
                    columnBlock = TopRowConstraints(chainParent)
                    composer.q(columnBlock)
                }
                composer.N()

                val columnModifier = constraintLayout.i(
                    androidx.compose.ui.g_2.d3, horizontalBatteryChain,
                    columnBlock as TopRowConstraints
                )
                composer.x(693286680)
                val columnArrangement = androidx.compose.foundation.layout.c_2.a
                val columnFooter = columnArrangement.f()
                val columnAlignment = androidx.compose.ui.a_2.a.h()
                // Builds the group's measure policy from c_2.a.f() and a_2.a.h(); it is written
                // into the node below along with the locals.
                val columnFragment = q0.a(
                    columnFooter, columnAlignment,
                    composer, 0
                )
                // Density, layout direction and view configuration are read from the three b1
                // locals before the node is started, because the node setup below needs them.
                composer.x(-1323940314)
                val localDensity = composer.n(b1.e())
                val layoutDirection = composer.n(b1.j())
                val viewConfiguration = composer.n(b1.o())

                // Emit the row's layout node and apply its measure policy and locals
                val nodeFactory = androidx.compose.ui.node.a_2.g3
                val creator = nodeFactory.a()
                val columnBody = x.b(columnModifier)
                // When composer.j() is not an f_2, i_2.c() is called before composer.C() opens the
                // node.
                if (composer.j() !is androidx.compose.runtime.f_2) androidx.compose.runtime.i_2.c()
                composer.C()
                // composer.f() chooses between composer.F with the node factory's creator and
                // composer.p().
                if (composer.f()) composer.F(creator)
                else composer.p()

                composer.D()
                // The measure policy and the three locals are each written through i2.c paired
                // with one nodeFactory value; these writes sit between composer.D() and
                // composer.c().
                val columnJ = i2.a(composer)
                i2.c(columnJ, columnFragment, nodeFactory.d())
                i2.c(columnJ, localDensity, nodeFactory.b())
                i2.c(columnJ, layoutDirection, nodeFactory.c())
                i2.c(columnJ, viewConfiguration, nodeFactory.f())
                composer.c()

                // Runs the modifier's content from x.b with the composer before the group's
                // children are emitted.
                columnBody.invoke(n1.a(n1.b(composer)), composer, 0)

                composer.x(2058660585)
                composer.x(-678309503)
                val columnContent = androidx.compose.foundation.layout.t0.a
                val headerIconRes = CalldoradoConstants.icLocation
                // Location icon with an empty content description, sized by u0.t with 16 and
                // tinted from AppColors.iconTint.
                val headerIcon = androidx.compose.ui.res.e_2.c(headerIconRes, composer, 0)
                val headerPadded =
                    u0.t(androidx.compose.ui.g_2.d3, androidx.compose.ui.unit.h_2.i(16))
                val iconTint = AppColors.iconTint
                val iconColor = b_2.a(iconTint, composer, 0)
                s0.a(
                    headerIcon, "", headerPadded, iconColor, composer,
                    440, 0
                )
                // Places a gap between the icon and the location text, built from u0.x with 4.
                x0.a(
                    u0.x(
                        androidx.compose.ui.g_2.d3,
                        androidx.compose.ui.unit.h_2.i(4)
                    ), composer, 6
                )

                val locationText = getLocationText(locationState)
                val locationTextSize = t.d(12)
                val locationColor = AppColors.textColor
                val locationColorState = b_2.a(locationColor, composer, 0)
                // Uses y.c.b() rather than the y.c.a() weight of the other texts.
                val locationWeight = y.c.b()

                m2.b(
                    locationText, null,
                    locationColorState, locationTextSize,
                    null, locationWeight, null, 0L, null, null,
                    0L, 0, false, 0, null, null,
                    composer, 199680, 0, 65490
                )

                // Closes in reverse order of opening: two N for the inner keys, r for the node
                // begun with C, then two N for the outer keys.
                composer.N()
                composer.N()
                composer.r()
                composer.N()
                composer.N()

                composer.x(511388516)
                val secondRowChangeNeeded =
                    composer.O(chainParent) or composer.O(horizontalBatteryChain)
                var secondRowBlock = composer.y()
                if (secondRowChangeNeeded || secondRowBlock === j.a.a()) {
                    // Captures the divider's reference f and the location group's reference g for
                    // the details group.
                    secondRowBlock = TwoLineConstraints(chainParent, horizontalBatteryChain)
                    composer.q(secondRowBlock)
                }
                composer.N()

                val secondRowModifier = constraintLayout.i(
                    androidx.compose.ui.g_2.d3, blockedReference,
                    secondRowBlock as TwoLineConstraints
                )
                val secondRowArrangement = androidx.compose.foundation.layout.c_2.a.e()
                val secondRowAlignment = androidx.compose.ui.a_2.a.g()

                composer.x(-483455358)
                // Builds the measure policy for the details group from c_2.a.e() and a_2.a.g().
                // The node is then set up with the same steps as the location group.
                val secondRowFragment = androidx.compose.foundation.layout.o.a(
                    secondRowArrangement, secondRowAlignment,
                    composer, 6
                )
                composer.x(-1323940314)
                val rowDensity = composer.n(b1.e())
                val rowLayoutDirection = composer.n(b1.j())
                val rowViewConfiguration = composer.n(b1.o())
                val rowNodeFactory = androidx.compose.ui.node.a_2.g3
                val rowCreator = rowNodeFactory.a()
                val rowContentLayout = x.b(secondRowModifier)

                if (composer.j() !is androidx.compose.runtime.f_2) androidx.compose.runtime.i_2.c()
                composer.C()
                if (composer.f()) composer.F(rowCreator)
                else composer.p()

                composer.D()
                val rowComposer = i2.a(composer)
                i2.c(rowComposer, secondRowFragment, rowNodeFactory.d())
                i2.c(rowComposer, rowDensity, rowNodeFactory.b())
                i2.c(rowComposer, rowLayoutDirection, rowNodeFactory.c())
                i2.c(rowComposer, rowViewConfiguration, rowNodeFactory.f())
                composer.c()

                rowContentLayout.invoke(n1.a(n1.b(composer)), composer, 0)

                composer.x(2058660585)
                composer.x(-1163856341)
                val rowContentFragment = androidx.compose.foundation.layout.r.a

                val windText = run {
                    val windLabel = androidx.compose.ui.res.f_2.b(CalldoradoStrings.wind, composer, 0)
                    val weatherForWind = getWeatherData(weatherState)
                    val windSpeed = weatherForWind?.current?.windSpeed ?: 0.0
                    // Formatted with the current units index. The text always ends in the literal
                    // SSE; for a label Wind it reads Wind: <formatted speed> SSE.
                    val windFormatted = formatWindSpeed(
                        windSpeed,
                        getUnitsState(unitsState)
                    )
                    windLabel +
                            ": $windFormatted SSE"
                }

                WeatherCardSubItem(windText, CalldoradoConstants.icWind, composer, 0)

                val popText = run {
                    val popLabel = androidx.compose.ui.res.f_2.b(CalldoradoStrings.precipitation, composer, 0)
                    val weatherForPop = getWeatherData(weatherState)
                    // Stays 0.0 unless the response, its hourly list and that list's first entry
                    // are all present; getOrNull keeps an empty list from throwing.
                    var pop = 0.0
                    if (weatherForPop != null) {
                        val hourly = weatherForPop.hourly
                        if (hourly != null) {
                            val first = hourly.getOrNull(0)
                            if (first != null) {
                                pop = first.pop
                            }
                        }
                    }
                    // Scales the fraction to a percentage and rounds it. For example, 0.346
                    // becomes 34.6 and then 35, giving Precipitation: 35%; missing data gives 0%.
                    val roundedPop = (pop * 100).roundToInt()
                    popLabel +
                            ": $roundedPop%"
                }

                WeatherCardSubItem(popText, CalldoradoConstants.icPrecipitation, composer, 0)

                val pressureText: String = run {
                    val pressureLabel = androidx.compose.ui.res.f_2.b(CalldoradoStrings.pressure, composer, 0)
                    val weatherForPressure = getWeatherData(weatherState)
                    // The value is interpolated as it is, so 1013 gives Pressure: 1013hPa, and a
                    // missing value prints null before hPa.
                    val pressure = weatherForPressure?.current?.pressure
                    "$pressureLabel: ${pressure}hPa"
                }

                WeatherCardSubItem(pressureText, CalldoradoConstants.icPressure, composer, 0)

                val humidityText = run {
                    val humidityLabel = androidx.compose.ui.res.f_2.b(CalldoradoStrings.humidity, composer, 0)
                    val weatherForHumidity = getWeatherData(weatherState)
                    // Like pressure, a missing value is interpolated as null, giving Humidity:
                    // null%.
                    val humidity = weatherForHumidity?.current?.humidity
                    humidityLabel +
                            ": $humidity%"
                }

                WeatherCardSubItem(humidityText, CalldoradoConstants.icHumidity, composer, 0)

                // Mirrors the opening of the details group: two N, r, then two N.
                composer.N()
                composer.N()
                composer.r()
                composer.N()
                composer.N()
            } else composer.G()
            // Compares with the value read before the children were emitted; onLayoutChanged runs
            // only when f() now returns something different.
            if (!(scope.f() == groupHash)) onLayoutChanged.invoke()
        } else composer.G()
    }
}
