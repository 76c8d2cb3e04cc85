package com.calldorado.sdk

/**
 * Fixed values of the SDK: news topic ids.
 */
object CalldoradoConstants {
    const val TOPIC_DEFAULT = 0
    const val TOPIC_TECHNOLOGY = 1
    const val TOPIC_HEALTH = 2
    const val TOPIC_BUSINESS = 3
    const val TOPIC_NATION = 4
    const val TOPIC_SPORTS = 5
    const val TOPIC_WORLD = 6
    const val TOPIC_BREAKING_NEWS = 7
    const val TOPIC_ENTERTAINMENT = 8
    const val TOPIC_SCIENCE = 9
}
