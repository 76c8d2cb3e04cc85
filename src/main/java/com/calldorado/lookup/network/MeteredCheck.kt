package com.calldorado.lookup.network

import android.net.ConnectivityManager

/**
 * Внутренняя проверка — получает `isActiveNetworkMetered` через
 * `ConnectivityManager`; `null`, если сервис недоступен.
 */
internal class MeteredCheck(private val owner: LookupRepository) {
    operator fun invoke(): Boolean? {
        // Yields null when the application context is null or the service is not a
        // ConnectivityManager; the as? cast never throws.
        val cm = owner.context.applicationContext?.getSystemService(
            android.content.Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager
        return cm?.isActiveNetworkMetered
    }
}
