package com.calldorado.base

import android.view.View
import android.view.ViewGroup
import com.calldorado.base.loaders.AdLoader
import com.calldorado.base.logging.ClogLogger

/**
 * Lays a transparent layer over an ad container. The first tap lands on the layer, is reported through
 * onOverlayClicked and removes the layer, so only a second, deliberate tap reaches the ad.
 */
class AdOverlayManager(private val adLoader: AdLoader, private val onOverlayClicked: () -> Unit) {

    fun attach(container: ViewGroup) {
        val overlay = View(container.context)
        overlay.isClickable = true
        overlay.setOnClickListener {
            ClogLogger.debug("AdOverlayManager", "overlay clicked for ${adLoader.getAdKey()}")
            container.removeView(overlay)
            if (!adLoader.isDestroyed()) {
                onOverlayClicked()
            }
        }
        container.addView(
            overlay,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
