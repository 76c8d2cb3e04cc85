package com.raltatia

/**
 * A location fix as the SDK keeps it. The all-default value stands for "no location yet".
 */
data class LocationData(
    @JvmField val lat: Double = 0.0,
    @JvmField val lng: Double = 0.0,
    @JvmField val provider: String? = null,
    @JvmField val elapsedRealtimeMs: Long = 0L,
    @JvmField val receivedAt: Long = 0L,
    @JvmField val time: Long = 0L,
    @JvmField val altitude: Double = 0.0,
    @JvmField val speed: Float = 0.0f,
    @JvmField val bearing: Float = 0.0f,
    @JvmField val accuracy: Float = 0.0f,
    @JvmField val satellites: Int = 0,
    @JvmField val isMock: Boolean = false
) {
    /** Whether this holds coordinates rather than the empty default. */
    fun hasFix(): Boolean = lat != 0.0 || lng != 0.0
}
