/*
 * Builds the licence list anew on each call. Each of the ten library names, in the order listed,
 * is paired with text made of the name, a blank line and the shared Apache 2.0 notice, so all
 * entries carry the same licence body.
 */
package com.calldorado.sdk.ui.repository

/**
 * The open-source libraries the SDK ships with, for the settings screen's licence list.
 */
object LicenseRepository {
    private const val APACHE_2 =
        "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use this file except in " +
            "compliance with the License. You may obtain a copy of the License at " +
            "http://www.apache.org/licenses/LICENSE-2.0. Unless required by applicable law or agreed to in " +
            "writing, software distributed under the License is distributed on an \"AS IS\" BASIS, WITHOUT " +
            "WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied."

    /**
     * For example "Koin" becomes a License whose text starts with "Koin", a blank line, then the
     * notice.
     */
    fun getLicenses(): List<License> = listOf(
        "AndroidX and Jetpack Compose", "Koin", "Retrofit", "OkHttp", "Gson", "Lottie", "Glide",
        "libphonenumber-android", "SunriseSunsetCalculator", "Kotlin coroutines"
    ).map { License(it, "$it\n\n$APACHE_2") }
}
