/*
 * Navigation destination for the EULA screen, identified by route "cdo_eula_screen".
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

object EulaScreen : NavScreen("cdo_eula_screen")
