package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

/**
 * Steps of a weather load: Cached (start, before the stored value is read), Success (stored or
 * fresh data), Refreshing (fresh data from the server), Error.
 */
sealed class Resource<out T> {
    class Cached<out T>(val data: T) : Resource<T>()
    class Success<out T>(val data: T) : Resource<T>()
    class Refreshing<out T>(val data: T) : Resource<T>()
    class Error(val error: Throwable) : Resource<Nothing>()
}
