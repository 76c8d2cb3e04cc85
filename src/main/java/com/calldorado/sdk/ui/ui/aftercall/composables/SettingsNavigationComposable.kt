/*
 * Builds the settings navigation graph, starting at the settings route and mapping the license and
 * EULA routes to their screens. The nav controller is taken from NavigationController and
 * force-unwrapped, so it must already exist when this composes, or a NullPointerException is
 * thrown.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.calldorado.sdk.ui.ui.settings.showSettingsScreen
import com.calldorado.sdk.ui.util.NavigationController

@Composable
fun SettingsNavigationComposable(
    navigationController: NavigationController,
    activityLauncher: ActivityResultLauncher<Intent>
) {
    NavHost(
        navController = navigationController.getNavigationController()!!,
        startDestination = SettingsScreen.route
    ) {
        composable(SettingsScreen.route) { backStackEntry ->
            showSettingsScreen(
                navigationController,
                activityLauncher
            )
        }

        composable(LicenseScreen.route) {
            // The fully qualified name is needed because this package's LicenseScreen route object
            // has the same simple name.
            com.calldorado.sdk.ui.ui.settings.LicenseScreen()
        }

        composable(EulaScreen.route) {
            // The qualified call resolves to a composable function rather than the EulaScreen
            // route object of the same name.
            com.calldorado.sdk.ui.ui.aftercall.composables.EulaScreen()
        }
    }
}
