/*
 * Produces a flow that emits loading first, then either a sunrise/sunset string or a failure.
 * After the location permission check, it gets coordinates from getCurrentLocation. It then
 * computes today's sunrise and sunset for that place in the device time zone. The two times go
 * into a localized template in the device's 12- or 24-hour format.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.greetings

import android.Manifest
import android.content.Context
import android.text.format.DateFormat
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.ui.aftercall.cards.getCurrentLocation
import com.calldorado.sdk.ui.util.Resource
import com.calldorado.sdk.util.hasPermission
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GreetingsRepository(val context: Context) {


    /**
     * The flow is cold, so this body runs again for each new collector.
     */
    fun loadGreeting(): Flow<Resource<String>> = flow {
        emit(Resource.Loading())

        if (!context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
            !context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            emit(Resource.Failure(null))
        }

        // Null coordinates lead to the failure emitted at the end.
        val coordinates = getCurrentLocation(context)
        if (coordinates != null) {
            // Sunrise and sunset are computed for this calendar's date and time zone, which is
            // today on the device.
            val calendar = Calendar.getInstance()
            val sunrise = SunriseSunsetCalculator.getSunrise(coordinates.lat, coordinates.lon, calendar.timeZone, calendar, 0.0)
            val sunset = SunriseSunsetCalculator.getSunset(coordinates.lat, coordinates.lon, calendar.timeZone, calendar, 0.0)

            // If either time is missing, a failure is emitted instead of a partial string.
            if (sunrise != null && sunset != null) {
                // The text holds "XX:XX" for the sunrise time and "YY:YY" for the sunset time
                emit(Resource.Success(context.getString(CalldoradoStrings.sunriseSunsetFormat).replace("XX:XX", DateFormat.getTimeFormat(context).format(sunrise.time)).replace("YY:YY", DateFormat.getTimeFormat(context).format(sunset.time))))
            } else {
                emit(Resource.Failure(null))
            }
        } else {
            emit(Resource.Failure(null))
        }
    }

}
