/*
 * Resolves an approximate device coordinate. When location permission is granted and location
 * services are on, it takes the fused provider's last known location. Otherwise it geocodes a
 * country name taken from the network or from the current locale. Both country fallbacks take the
 * first geocoder match and return null on any exception or when nothing matches.
 * getCurrentLocation tries the network country first and uses the locale country only if that
 * yields null.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.location.LocationManagerCompat
import com.calldorado.sdk.util.hasPermission
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

fun resolveSimLocation(context: Context): LatLon? = locationFromSim(context)
fun resolveLocaleLocation(context: Context) = locationFromLocale(context)

private fun locationFromLocale(context: Context): LatLon? {
    return try {
        val currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the first locale in the configuration's list is used; older versions
            // read the single deprecated locale.
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }

        // Only one result is requested; for example, a locale whose displayCountry is "France"
        // yields the coordinates of the first match for that name.
        Geocoder(context).getFromLocationName(currentLocale.displayCountry, 1)?.getOrNull(0)
            ?.let {
                LatLon(it.latitude, it.longitude)
            }
    } catch (e: Exception) {
        null
    }
}

private fun locationFromSim(context: Context): LatLon? {
    return try {
        // The country comes from the ISO code of the network the device is registered on.
        val simCountryIso = (context.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager).networkCountryIso

        Geocoder(context).getFromLocationName(
            Locale("", simCountryIso).displayCountry,
            1
        )?.getOrNull(0)?.let {
            LatLon(it.latitude, it.longitude)
        }
    } catch (e: Exception) {
        null
    }
}

@SuppressLint("MissingPermission")
suspend fun getCurrentLocation(context: Context): LatLon? {
    return suspendCoroutine { continuation ->
        if (context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            || context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            if (LocationManagerCompat.isLocationEnabled(
                    locationManager
                )
            ) {
                // Only the cached last location is read; no new fix is requested.
                LocationServices.getFusedLocationProviderClient(
                    context
                ).lastLocation.addOnCompleteListener {
                    it.result?.let { location ->
                        continuation.resume(
                            LatLon(
                                location.latitude,
                                location.longitude
                            )
                        )
                    }
                }
            } else {
                // Geocoder lookups block, so they run off the caller's thread
                CoroutineScope(Dispatchers.IO).launch {
                    continuation.resume(locationFromSim(context) ?: locationFromLocale(context))
                }
            }
        } else {
            // Without either location permission, the same network-then-locale fallback runs on
            // the IO dispatcher.
            CoroutineScope(Dispatchers.IO).launch {
                continuation.resume(locationFromSim(context) ?: locationFromLocale(context))
            }
        }
    }
}
