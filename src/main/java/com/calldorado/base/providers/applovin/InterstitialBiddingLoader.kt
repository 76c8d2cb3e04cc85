/*
 * Loads a MAX interstitial for one ad profile through AppLovinInterstitialLoader, initializing the
 * shared AppLovin SDK first when it is not ready. While initialization is pending, the profile's
 * waitForInit flag chooses between failing this attempt at once and loading when the
 * initialization callback fires. Each attempt builds a new AppLovinInterstitialLoader whose
 * callback forwards displays and clicks to this loader's ad event listener. destroy only sets a
 * flag that loadAdIfReady checks, and each loadAd clears it again.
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

class InterstitialBiddingLoader(context: Context,
                                loaderListener: AdLoaderListener,
                                adProfileModel: AdProfileModel) : BaseAdLoader(context, loaderListener, adProfileModel) {

    private val logTag = "7.0_AppLovinInterstitialBiddingLoader"
    private val container = FrameLayout(context)
    private var activity: AppLovinInterstitialLoader? = null
    private var status = ""
    private var destroyed = false

    /**
     * destroy
     * destroy an AppLovinInterstitialBiddingLoader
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
        // A new load call clears any earlier destroy so the attempt can go ahead.
        destroyed = false
        ClogLogger.debug(logTag, "loadAd")
        if (!AppLovinSdkManager.isInitialized()) {
            ClogLogger.debug(logTag, "applovin is not yet initialized")

            CoroutineScope(Dispatchers.Main).launch {
                ClogLogger.debug(logTag, "trying to initialize applovin")
                val initStartTime = System.currentTimeMillis()
                // adRetry matters only if this call is the one that creates the SDK, and the
                // callback may wait in the manager's queue until initializeSdk completes.
                AppLovinSdkManager.initialize(getContext(), getAdProfileModel().adRetry) {
                    ClogLogger.debug(logTag, "applovin is now initialized")
                    val initEndTime = System.currentTimeMillis()
                    if (getAdProfileModel().waitForInit) {
                        loadAdIfReady()
                    }

                    // Elapsed milliseconds are measured from the start of this coroutine, not from
                    // the loadAd call; a start of 2000 and a callback at 2400 report 400.
                    getLoaderListener().onProviderInitialized(this@InterstitialBiddingLoader,
                            "applovin",
                            initEndTime - initStartTime)
                }
            }

            if (!getAdProfileModel().waitForInit) {
                ClogLogger.debug(logTag, "returning onAdLoaderFailed")
                // The failure uses code 1 and a ###-separated message; initialization still goes
                // on in the coroutine above, but no load follows it.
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
     * unless destroyed, creates a new AppLovinInterstitialLoader and loads the ad through it
     * with the loader argument set to this
     */
    fun loadAdIfReady() {
        // Checked once before launching; the destroyed flag is not checked again inside the
        // coroutine.
        if (!destroyed) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    ClogLogger.debug(logTag, "performing the loadAd attempt")
                    // Every attempt replaces the previous interstitial loader with a new one, and
                    // this loader is passed as the loader argument of load.
                    activity = AppLovinInterstitialLoader(object : InterstitialBiddingCallback {
                        override fun onAdDisplayed() {
                            getAdEventListener()?.onAdDisplayed()
                        }

                        override fun onAdClicked(loader: InterstitialBiddingLoader?) {
                            getAdEventListener()?.onAdClicked(loader)
                        }
                    })
                    activity?.load(getContext(), getLoaderListener(), getAdProfileModel(), this@InterstitialBiddingLoader)
                }catch (e: Exception) {
                    ClogLogger.debug(logTag, "loadAd Exception " + e.message)
                }
            }
        }
    }
}
