/*
 * Holds a license's display name together with its full text.
 */
package com.calldorado.sdk.ui.repository

data class License(
    val name: String,
    val licenseText: String
)
