/*
 * Draws the weather cards from WeatherViewModel.weatherLiveData. rememberWeather turns the
 * LiveData into Compose state and yields data for Success and Refreshing, so both cards stay
 * hidden until a response is present. WeatherCard also starts FetchWeatherCoroutine on the IO
 * dispatcher with the response and a remembered location state. That state starts empty and fills
 * the card's second line. Temperatures go through formatTemperature with the view model's units.
 * Icons are Lottie assets named after the condition's icon code.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callid.name.announcer.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.getViewModel
import kotlin.math.roundToInt

/** The latest weather the view model published, or null while none has arrived or on error. */
@Composable
private fun rememberWeather(viewModel: WeatherViewModel): WeatherResponse? {
    // observeAsState gives null until the LiveData first emits, which falls through to the else
    // branch and hides the cards.
    val resource by viewModel.weatherLiveData.observeAsState()
    // Binding the value to r lets the when branches smart-cast, which the delegated property
    // itself does not allow.
    return when (val r = resource) {
        is Resource.Success -> r.data
        is Resource.Refreshing -> r.data
        else -> null
    }
}

/**
 * The current-weather card: place, condition icon and text, temperature and feels-like, then
 * wind, chance of precipitation, pressure and humidity.
 */
@Composable
fun WeatherCard(onClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    // getViewModel resolves against the current ViewModelStoreOwner, so both cards on one screen
    // read the same view model and data.
    val viewModel = getViewModel<WeatherViewModel>()
    val weather = rememberWeather(viewModel) ?: return
    val units = viewModel.units
    // The location text survives recomposition but starts empty each time the card enters
    // composition, so the line is blank until it is filled.
    val location = remember { mutableStateOf("") }
    // Keyed on weather, the effect restarts only for a new response, cancelling any lookup still
    // running. The lookup runs off the main thread and receives the IO coroutine scope as its
    // argument.
    LaunchedEffect(weather) {
        withContext(Dispatchers.IO) { FetchWeatherCoroutine(context, weather, location).invoke(this) }
    }
    // An empty condition list drops the icon and description, but temperatures and the detail row
    // still show.
    val condition = weather.current.weather.firstOrNull()
    val textColor = colorResource(R.color.weather_text)
    AftercallCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.weather_card_background))
                .clickable { onClick?.invoke() }
                .padding(16.dp)
        ) {
            Text(stringResource(CalldoradoStrings.weatherCardTitle), color = textColor, fontWeight = FontWeight.Bold)
            Text(location.value, color = textColor, fontSize = 12.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (condition != null) {
                    // The asset name is built from the icon code, e.g. code rain loads
                    // cdo_rain.json. The composition is null until loaded, and LottieAnimation
                    // draws nothing meanwhile.
                    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("cdo_" + condition.icon + ".json"))
                    LottieAnimation(composition, modifier = Modifier.size(64.dp))
                }
                Column {
                    Text(formatTemperature(weather.current.temp, units), color = textColor, fontSize = 32.sp)
                    Text(
                        "${stringResource(CalldoradoStrings.feelsLike)} ${formatTemperature(weather.current.feelsLike, units)}",
                        color = textColor, fontSize = 12.sp
                    )
                    // Only the first character is upper-cased: "light rain" becomes "Light rain".
                    condition?.let { Text(it.description.replaceFirstChar { c -> c.uppercase() }, color = textColor) }
                }
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The first hourly entry's pop is treated as a fraction and scaled to a percent:
                // 0.375 gives 37.5, which rounds to 38%. No hourly data shows 0%.
                val pop = weather.hourly.firstOrNull()?.pop ?: 0.0
                Text("${stringResource(CalldoradoStrings.wind)} ${weather.current.windSpeed} m/s", color = textColor, fontSize = 12.sp)
                Text("${stringResource(CalldoradoStrings.precipitation)} ${(pop * 100).roundToInt()}%", color = textColor, fontSize = 12.sp)
                Text("${stringResource(CalldoradoStrings.pressure)} ${weather.current.pressure} hPa", color = textColor, fontSize = 12.sp)
                Text("${stringResource(CalldoradoStrings.humidity)} ${weather.current.humidity}%", color = textColor, fontSize = 12.sp)
            }
        }
    }
}

/**
 * The small weather card: condition icon, temperature and condition text in one row.
 */
@Composable
fun WeatherMiniCard(onClick: (() -> Unit)? = null) {
    // Uses the same shared view model and early return as WeatherCard, but starts no location
    // lookup, so this card never shows the place.
    val viewModel = getViewModel<WeatherViewModel>()
    val weather = rememberWeather(viewModel) ?: return
    val condition = weather.current.weather.firstOrNull()
    val textColor = colorResource(R.color.weather_text)
    AftercallCard {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.weather_card_background))
                .clickable { onClick?.invoke() }
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (condition != null) {
                val composition by rememberLottieComposition(LottieCompositionSpec.Asset("cdo_" + condition.icon + ".json"))
                LottieAnimation(composition, modifier = Modifier.size(36.dp))
            }
            // Temperature uses the same formatter and units as the full card, so the two cards
            // agree on the shown value.
            Text(formatTemperature(weather.current.temp, viewModel.units), color = textColor, fontSize = 20.sp, modifier = Modifier.padding(horizontal = 8.dp))
            condition?.let { Text(it.description.replaceFirstChar { c -> c.uppercase() }, color = textColor) }
        }
    }
}
