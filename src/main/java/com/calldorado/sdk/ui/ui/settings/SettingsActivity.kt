/*
 * Hosts the SDK settings as Compose navigation. The activity builds a NavigationController and
 * setContent fills in its nav host. The controller goes to SettingsNavigationComposable with an
 * activity-result launcher, and onDestroy clears it again. Its calls either navigate within the
 * host or open the system app settings. Data deletion goes through ThirdPartyManager, and a
 * failure is posted to the search repository's settings state.
 */
package com.calldorado.sdk.ui.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.thirdparties.ThirdPartyManager
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.aftercall.composables.EulaScreen
import com.calldorado.sdk.ui.ui.aftercall.composables.LicenseScreen
import com.calldorado.sdk.ui.ui.aftercall.composables.SettingsNavigationComposable
import com.calldorado.sdk.ui.util.NavigationController
import org.koin.android.ext.android.inject

/**
 * The SDK settings screen: the settings, licence and EULA routes.
 */
class SettingsActivity : ComponentActivity() {

    private val searchRepository: SearchRepository by inject()

    /**
     * navHost is null until setContent runs and again after release. While it is null, each
     * navigate call is skipped by the safe call.
     */
    private val navigator = object : NavigationController {
        var navHost: NavHostController? = null
        override fun start() {}
        override fun stop() {}
        override fun release() { navHost = null }
        override fun attach(activity: Context) {}
        override fun getNavigationController(): NavHostController? = navHost
        override fun openDetailsScreen() { navHost?.navigate(EulaScreen.route) }
        override fun openInfoScreen() { navHost?.navigate(LicenseScreen.route) }
        override fun openHelpScreen() {
            // Opens the system details page of this app's own package, outside the nav host.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }

        /**
         * Clears the third parties' data, then asks the host app to delete its data. The host
         * answers through SdkFacade.reset, which marks the deletion done; a failed clear marks it
         * failed.
         */
        override fun requestDataDeletion(context: Context) {
            // postValue may be called from any thread, so the failure is posted whichever thread
            // ThirdPartyManager calls back on.
            ThirdPartyManager.clearData(context) { cleared ->
                if (cleared) ThirdPartyManager.broadcastDeleteMyData(context)
                else searchRepository.settingsState.postValue(LoadState.DONE_WITH_FAIL)
            }
        }
    }

    /**
     * Registered as a field, so it exists before the activity starts, which
     * registerForActivityResult requires. Its result is ignored.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeveloperFeatureHandler.initialize(applicationContext)
        setContent {
            // rememberNavController returns the same controller on recomposition, so reassigning
            // here keeps navHost on one controller.
            navigator.navHost = rememberNavController()
            SettingsNavigationComposable(navigator, launcher)
        }
    }

    override fun onDestroy() {
        navigator.release()
        super.onDestroy()
    }
}
