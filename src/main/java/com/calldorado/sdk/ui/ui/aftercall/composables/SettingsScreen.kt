/*
 * Navigation destination for the settings screen, identified by route "settings_screen".
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

object SettingsScreen : NavScreen("settings_screen")
