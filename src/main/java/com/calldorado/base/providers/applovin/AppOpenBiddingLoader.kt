/*
 * Loads a MAX app-open ad for one ad profile, initializing the shared AppLovin SDK first when
 * needed. loadAd either goes straight to loadAdIfReady or starts initialization on the main
 * dispatcher. While initialization is pending, the profile's waitForInit flag decides whether the
 * attempt waits for it or fails at once. loadAdIfReady creates a new AppOpenActivity for each
 * attempt, which sends load results to the loader listener and sends clicks and displays back
 * through this loader's ad event listener. The destroyed flag, cleared by each loadAd and set by
 * destroy, gates new attempts.
 */
package com.calldorado.base.providers.applovin

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinSdkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppOpenBiddingLoader(context: Context,
                           loaderListener: AdLoaderListener,
                           adProfileModel: AdProfileModel) : BaseAdLoader(context, loaderListener, adProfileModel) {

    private val logTag = "7.0_AppLovinAppOpenBiddingLoader"
    private val container = FrameLayout(context)
    private var activity: AppOpenActivity? = null
    private var status = ""
    private var destroyed = false

    /**
     * destroy
     * destroy an AppLovinAppOpenBiddingLoader
     */
    override fun destroy() {
        try {
            destroyed = true
        }catch (e: Exception) {
            ClogLogger.debug(logTag, "destroy Exception: " + e.message)
        }
    }

    /**
     * getLogTag
     * getter for the variable logTag
     */
    override fun getLogTag(): String {
        return logTag
    }

    /**
     * isDestroyed
     * getter for the variable, destroyed
     */
    override fun isDestroyed(): Boolean {
        return destroyed
    }

    /**
     * loadAd
     * tries to initialize applovin if it is not yet initialized
     * only loads the ad if initialized
     */
    override fun loadAd() {
        // Clearing the flag lets a loader that was destroyed earlier be used again by a new load
        // call.
        destroyed = false
        ClogLogger.debug(logTag, "loadAd")
        if (!AppLovinSdkManager.isInitialized()) {
            ClogLogger.debug(logTag, "applovin is not yet initialized")

            // When loadAd is called on the main thread, this block runs only after loadAd returns,
            // so with waitForInit false the failure below is sent before initialization begins.
            CoroutineScope(Dispatchers.Main).launch {
                ClogLogger.debug(logTag, "trying to initialize applovin")
                val initStartTime = System.currentTimeMillis()
                AppLovinSdkManager.initialize(getContext(), getAdProfileModel().adRetry) {
                    ClogLogger.debug(logTag, "applovin is now initialized")
                    // Init time is reported in milliseconds: a start of 1000 and a callback at
                    // 1350 give 350, and it is reported whether or not waitForInit started a load.
                    val initEndTime = System.currentTimeMillis()
                    if (getAdProfileModel().waitForInit) {
                        loadAdIfReady()
                    }

                    getLoaderListener().onProviderInitialized(this@AppOpenBiddingLoader,
                            "applovin",
                            initEndTime - initStartTime)
                }
            }

            // Without waitForInit this attempt ends here as failed, and no ad is loaded when the
            // initialization started above completes.
            if (!getAdProfileModel().waitForInit) {
                ClogLogger.debug(logTag, "returning onAdLoaderFailed")
                getLoaderListener().onAdLoaderFailed(this, CalldoradoAdsError(
                        1,
                        "1###not initialized###isAppLovinInitialized returned false",
                        "applovin",
                        "applovin",
                        getAdProfileModel().adUnit
                ))
            } else {
                ClogLogger.debug(logTag, "just wait for init")
            }
        } else {
            loadAdIfReady()
        }
    }

    override fun getContainer(): ViewGroup? {
        return null
    }
    /**
     * loadAdIfReady
     * unless destroyed, creates a new AppOpenActivity and loads the ad through it
     * with the loader argument set to this
     */
    fun loadAdIfReady() {
        // The flag is checked only before launching, so a destroy call made after this point does
        // not stop the attempt.
        if (!destroyed) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    ClogLogger.debug(logTag, "performing the loadAd attempt")
                    activity = AppOpenActivity(object : AppOpenBiddingCallback {
                        override fun onAdDisplayed() {
                            getAdEventListener()?.onAdDisplayed()
                        }

                        override fun onAdClicked(loader: AppOpenBiddingLoader?) {
                            getAdEventListener()?.onAdClicked(loader)
                        }
                    })
                    activity?.loadAd2(getContext(), getLoaderListener(), getAdProfileModel(), this@AppOpenBiddingLoader)
                }catch (e: Exception) {
                    ClogLogger.debug(logTag, "loadAd Exception " + e.message)
                }
            }
        }
    }
}
