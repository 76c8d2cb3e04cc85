/*
 * Renders the after-call weather cards: an hourly card, a daily card, and the composables for one
 * hour or one day inside them. Each card keeps its own remembered state and updates it from an
 * observer on the view model's weather LiveData, which handles Success, Error, Cached and
 * Refreshing resources. The card then passes its state holders to a content composable. An Error
 * resource sets a flag, and on the next composition the card emits nothing. The item composables
 * load a Lottie asset named after the item's first weather icon, show it without playing, and
 * format text with the date helpers and formatTemperature.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import callid.name.announcer.R
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.DailyWeather
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.HourlyWeather
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.getViewModel

@Composable
fun HourlyWeather(onClick: (() -> Unit)? = null) {
    val viewModel = getViewModel<WeatherViewModel>()
    // The MutableState object is kept, not just delegated, so the same holder can be handed to
    // WeatherContentLambda while this function writes to it through the delegate.
    val weatherState = remember { mutableStateOf<WeatherResponse?>(null) }
    var weather by weatherState
    var error by remember { mutableStateOf(false) }
    var cached by remember { mutableStateOf(false) }
    var refreshing by remember { mutableStateOf(false) }
    // Units are seeded once from viewModel.units when the card first enters composition. Later
    // changes are picked up by the comparison inside the layout.
    val unitsState = remember { mutableStateOf(viewModel.units) }
    var units by unitsState
    // Success replaces the data and clears the refreshing flag. Refreshing shows its interim data
    // and sets the flag. Error and Cached only raise their flags and leave the shown data as it
    // was.
    viewModel.weatherLiveData.observe(LocalLifecycleOwner.current) { resource ->
        when (resource) {
            is Resource.Success -> {
                weather = resource.data
                refreshing = false
            }
            is Resource.Error -> error = true
            is Resource.Cached -> cached = true
            is Resource.Refreshing -> {
                weather = resource.data
                refreshing = true
            }
        }
    }
    // The card is hidden once loading the weather failed.
    if (error) {
        // Returning before AftercallCard means nothing is emitted, not even the divider.
        return
    }
    AftercallCard {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(id = R.color.weather_card_background))
                .clickable { onClick?.invoke() }
        ) {
            // The holder is written only when the value actually differs from viewModel.units, so
            // an unchanged unit setting causes no state write.
            if (units != viewModel.units) {
                units = viewModel.units
            }
            // The state holders are passed themselves rather than their current values.
            WeatherContentLambda(viewModel, unitsState, weatherState)
        }
    }
}

@Composable
fun DailyWeather(onClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val viewModel = getViewModel<WeatherViewModel>()
    var weather by remember { mutableStateOf<WeatherResponse?>(null) }
    var error by remember { mutableStateOf(false) }
    var cached by remember { mutableStateOf(false) }
    var refreshing by remember { mutableStateOf(false) }
    // The location text shows "-" until the background lookup below returns a name.
    val locationState = remember { mutableStateOf("-") }
    var locationName by locationState
    val unitsState = remember { mutableStateOf(viewModel.units) }
    var units by unitsState
    val itemsState = remember { mutableStateOf<List<DailyWeather>?>(null) }
    var dailyItems by itemsState
    viewModel.weatherLiveData.observe(LocalLifecycleOwner.current) { resource ->
        when (resource) {
            is Resource.Success -> {
                weather = resource.data
                // Only the first seven days are shown.
                dailyItems = resource.data?.daily?.filterIndexed { index, _ -> index < 7 }
                refreshing = false
            }
            is Resource.Error -> error = true
            is Resource.Cached -> cached = true
            is Resource.Refreshing -> {
                weather = resource.data
                // The Refreshing branch applies the same index < 7 filter as Success. For example,
                // a response with 8 days keeps indices 0 to 6, and one with 3 days keeps all 3.
                dailyItems = resource.data?.daily?.filterIndexed { index, _ -> index < 7 }
                refreshing = true
            }
        }
        // Copying the delegated property into a local val allows the null check to smart-cast. It
        // also means the coroutine captures the response as it was at this moment.
        val current = weather
        if (current != null) {
            // The coroutine runs in the composition's scope, so leaving composition cancels a
            // lookup that is still pending.
            scope.launch {
                // resolveLocationName runs on the IO dispatcher rather than on the thread that
                // delivers LiveData updates.
                withContext(Dispatchers.IO) {
                    locationName = resolveLocationName(context, current)
                }
            }
        }
    }
    // The card is hidden once loading the weather failed.
    if (error) {
        return
    }
    AftercallCard {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(id = R.color.weather_card_background))
                .clickable { onClick?.invoke() }
        ) {
            if (units != viewModel.units) {
                units = viewModel.units
            }
            WeatherCardContent(viewModel, unitsState, locationState, itemsState)
        }
    }
}

/**
 * Builds one row: date on the left, icon with max/min temperature in the middle, and description
 * on the right. It reads item.weather[0], so the weather list must hold at least one entry.
 */
@Composable
internal fun DailyWeatherItem(item: DailyWeather, units: Int) {
    // The asset path is "cdo_" + icon + ".json". For example, icon "10d" loads "cdo_10d.json" from
    // the app's assets.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset("cdo_" + item.weather[0].icon + ".json")
    )
    // With isPlaying = false, the progress is never advanced by playback, so the icon stays on a
    // single frame.
    val progress by animateLottieCompositionAsState(composition, isPlaying = false)
    // Only the first character is upper-cased, using Locale.ROOT, so "light rain" becomes "Light
    // rain". The remember has no key, so the text is computed once for this slot.
    val description = remember {
        item.weather[0].description.replaceFirstChar { it.uppercase(Locale.ROOT) }
    }
    Row(
        modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(bottom = 7.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // dt is multiplied by 1000 because Date expects milliseconds, so dt is treated as seconds.
        val dateText = formatDayDate(item.dt * 1000L)
        val fontSize = 14.sp
        androidx.compose.material.Text(
            text = dateText,
            modifier = Modifier.weight(weight = 1f),
            color = colorResource(id = R.color.weather_text),
            fontSize = fontSize,
            textAlign = TextAlign.Start
        )
        Row(modifier = Modifier.wrapContentWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
            LottieAnimation(
                composition,
                progress,
                modifier = Modifier.size(24.dp).padding(end = 6.dp)
            )
            // The result reads max then min, separated by a slash, with each value formatted for
            // the given units.
            val tempText = "${formatTemperature(
                item.temp.max,
                units
            )}/${formatTemperature(
                item.temp.min,
                units
            )}"
            val tempFontSize = 14.sp
            androidx.compose.material.Text(
                text = tempText,
                color = colorResource(id = R.color.weather_text),
                fontSize = tempFontSize
            )
        }
        val descriptionFontSize = 14.sp
        androidx.compose.material.Text(
            text = description,
            modifier = Modifier.weight(weight = 1f),
            color = colorResource(id = R.color.weather_text),
            fontSize = descriptionFontSize,
            textAlign = TextAlign.End
        )
    }
}

fun formatDayDate(timestamp: Long): String {
    // A new formatter is built on every call. The pattern "EEE, dd MMM" gives the abbreviated
    // weekday, a two-digit day and the abbreviated month in the device's default locale and time
    // zone.
    return java.text.SimpleDateFormat("EEE, dd MMM", java.util.Locale.getDefault()).format(java.util.Date(timestamp))
}

fun formatHourTime(timestamp: Long): String {
    // "HH:mm" is the 24-hour clock with two-digit hours and minutes, so 9:05 pm renders as
    // "21:05".
    return java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date(timestamp))
}

/**
 * Builds one vertical column for an hour: time, icon, precipitation chance and temperature. Like
 * the daily row, it requires item.weather to be non-empty.
 */
@Composable
internal fun HourlyItem(item: HourlyWeather, units: Int) {
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset("cdo_" + item.weather[0].icon + ".json")
    )
    val progress by animateLottieCompositionAsState(composition, isPlaying = false)
    Column(modifier = Modifier.wrapContentHeight(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(height = 6.dp))
        val timeText = formatHourTime(item.dt * 1000L)
        androidx.compose.material.Text(text = timeText, color = colorResource(id = R.color.weather_text))
        Spacer(modifier = Modifier.height(height = 10.dp))
        // aspectRatio(1f) keeps the icon square, with its size following the width the column
        // gives it.
        LottieAnimation(composition, progress, modifier = Modifier.aspectRatio(1f))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.ic_weather_precipitation),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = colorResource(id = R.color.weather_icon_tint)
            )
            // pop is scaled by 100 and rounded to the nearest whole number. For example, 0.456
            // becomes 45.6, then 46, shown as "46%".
            val popText = "${(item.pop * 100).roundToInt()}%"
            val popFontSize = 12.sp
            androidx.compose.material.Text(
                text = popText,
                color = colorResource(id = R.color.weather_text),
                fontSize = popFontSize
            )
        }
        Spacer(modifier = Modifier.height(height = 4.dp))
        // The hourly temperature is a single value, unlike the max/min pair in the daily row, and
        // is drawn larger and bold.
        val tempText = formatTemperature(item.temp, units)
        val tempFontSize = 16.sp
        androidx.compose.material.Text(
            text = tempText,
            color = colorResource(id = R.color.weather_text),
            fontSize = tempFontSize,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(height = 10.dp))
    }
}
