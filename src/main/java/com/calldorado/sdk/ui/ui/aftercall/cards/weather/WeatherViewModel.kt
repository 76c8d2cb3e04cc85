package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

/**
 * Weather for the weather cards, loaded once per view model, and the unit the user picked
 * (0 = metric, 1 = imperial).
 */
class WeatherViewModel(private val repository: WeatherRepository) : ViewModel() {

    val weatherLiveData: LiveData<Resource<WeatherResponse?>> = repository.getWeatherFlow().asLiveData()

    val units: Int
        get() = repository.getUnits()

    fun selectUnit(units: Int) = repository.setUnits(units)
}
