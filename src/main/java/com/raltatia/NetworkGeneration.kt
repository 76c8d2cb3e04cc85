package com.raltatia

/** The mobile network generations the SDK tells apart. */
enum class NetworkGeneration {
    TWO_G,
    THREE_G,
    FOUR_G,
    FIVE_G;

    companion object {
        /** The generation with this name, or null. */
        fun fromName(name: String?): NetworkGeneration? = values().firstOrNull { it.name == name }
    }
}
