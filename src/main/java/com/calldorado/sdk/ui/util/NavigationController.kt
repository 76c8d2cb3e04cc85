/*
 * Declares lifecycle calls, a NavHostController getter, three screen openers and a data-deletion
 * request for implementations.
 */
package com.calldorado.sdk.ui.util

import android.content.Context
import androidx.navigation.NavHostController

interface NavigationController {
	fun start()
	fun stop()
	fun release()
	fun attach(activity: Context)
	fun getNavigationController(): NavHostController?
	fun openDetailsScreen()
	fun openInfoScreen()
	fun openHelpScreen()
	fun requestDataDeletion(context: Context)
}
