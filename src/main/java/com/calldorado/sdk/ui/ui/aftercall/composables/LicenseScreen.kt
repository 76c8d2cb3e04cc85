/*
 * Navigation destination for the license screen, identified by route "license_screen".
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

object LicenseScreen : NavScreen("license_screen")
