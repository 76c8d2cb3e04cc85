package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import callid.name.announcer.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.getViewModel

/** The latest weather the view model published, or null while none has arrived or on error. */
@Composable
private fun rememberWeather(viewModel: WeatherViewModel): WeatherResponse? {
    val resource by viewModel.weatherLiveData.observeAsState()
    return when (val r = resource) {
        is Resource.Success -> r.data
        is Resource.Refreshing -> r.data
        else -> null
    }
}

/**
 * The current-weather card: its states, the place looked up for the weather's coordinates, and the
 * card's ConstraintLayout with [CurrentWeatherCardContent].
 */
@Composable
fun WeatherCard(onClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    val viewModel = getViewModel<WeatherViewModel>()
    val weather = rememberWeather(viewModel) ?: return
    val units = remember { mutableStateOf(viewModel.units) }
    val weatherState = remember { mutableStateOf<WeatherResponse?>(null) }
    weatherState.value = weather
    val location = remember { mutableStateOf("") }
    LaunchedEffect(weather) {
        withContext(Dispatchers.IO) { FetchWeatherCoroutine(context, weather, location).invoke(this) }
    }
    AftercallCard {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(R.color.weather_card_background))
                .clickable { onClick?.invoke() }
        ) {
            CurrentWeatherCardContent(viewModel, units, weatherState, location)
        }
    }
}

/** The units menu of the weather cards: a button that opens the units to pick from, the picked one checked. */
@Composable
fun WeatherCardDropDownMenu(viewModel: WeatherViewModel, modifier: Modifier, selectedIndex: Int, onSelect: (Int) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box(modifier) {
        Icon(
            painterResource(R.drawable.ic_more_options), "",
            Modifier.clickable { setMenuExpanded(expanded, true) },
            tint = colorResource(AppColors.iconTint)
        )
        DropdownMenu(expanded.value, ClearFlagAction(expanded)) {
            // In the order of the units formatTemperature takes: 0 metric, 1 imperial.
            DropDownMenuContent(listOf("°C", "°F"), viewModel, onSelect, expanded, selectedIndex)
        }
    }
}

/** One line of the current-weather card's details: its icon, then its text. */
@Composable
fun WeatherCardSubItem(text: String, icon: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(icon), "", Modifier.size(16.dp), colorResource(AppColors.iconTint))
        Spacer(Modifier.width(4.dp))
        Text(text, color = colorResource(AppColors.textColor), fontSize = 12.sp)
    }
}

/**
 * The small weather card: condition icon, temperature and condition text in one row.
 */
@Composable
fun WeatherMiniCard(onClick: (() -> Unit)? = null) {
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
            Text(formatTemperature(weather.current.temp, viewModel.units), color = textColor, fontSize = 20.sp, modifier = Modifier.padding(horizontal = 8.dp))
            condition?.let { Text(it.description.replaceFirstChar { c -> c.uppercase() }, color = textColor) }
        }
    }
}

/** The credit line for the source of the weather the cards show. */
@Composable
fun WeatherAttribution() {
    Text(stringResource(R.string.cdo_weather_attribution), color = colorResource(AppColors.weatherTextColor), fontSize = 10.sp)
}
