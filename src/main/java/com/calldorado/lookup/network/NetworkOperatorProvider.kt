package com.calldorado.lookup.network

/**
 * Внутренний форвардер — извлекает network operator name через
 * Android `TelephonyManager`; при любой ошибке возвращает `null`.
 */
internal class NetworkOperatorProvider(private val owner: LookupRepository) {
    /**
     * Catching Throwable turns any failure, including a SecurityException or an Error, into null
     * instead of propagating it.
     */
    operator fun invoke(): String? = try {
        val tm = owner.context.getSystemService(
            android.content.Context.TELEPHONY_SERVICE
        ) as? android.telephony.TelephonyManager
        tm?.networkOperatorName
    } catch (e: Throwable) { null }
}
