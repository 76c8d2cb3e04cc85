package com.calldorado.sdk.ui.ui.aftercall.cards.ads

import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.ads.AftercallAdManager
import com.calldorado.sdk.ads.AdResult
import com.calldorado.sdk.databinding.LinearLayoutBinding
import com.calldorado.sdk.logging.Logger
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.aftercall.AfterCallDefaults
import com.calldorado.sdk.ui.ui.aftercall.composables.LifecycleEventObserver
import com.calldorado.sdk.ui.ui.shimmer.ShimmerEffect
import com.calldorado.sdk.util.isTestMode
import com.calldorado.sdk.AppColors

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.compose.get

/**
 * Renders the ad for [zone] inside a card.
 *
 * - If the "noads" config flag is set, nothing is rendered.
 * - A shimmer is shown while the ad loads; the loaded ad view is then attached to the
 *   container of a [CdoAdContainerLayoutBinding] through [AndroidViewBinding].
 * - If loading failed ([AdResult.Failed]), an ad was already ready when the card was first
 *   composed, or the ad click limit is reached, nothing is shown and [onHidden] is called.
 * - For [AdResult.PermanentOverlay], the ad view is attached and an overlay that intercepts
 *   clicks is drawn on top of it.
 */
@Composable
fun AdsCard(
    isCondensed: Boolean = false,
    padding: Dp = 10.dp,
    zone: String,
    onHidden: (() -> Unit)? = null
) {
    // Check global config for no-ads feature
    if (CalldoradoCore.getConfigBoolean("cdo_ads", "noads", false)) return

    // In developer or test mode the click overlay gets a visible color
    val isOrganic = remember {
        if(DeveloperFeatureHandler.isQwcbEnabled() || isTestMode()) true else false
    }
    // Outside developer or test mode the overlay is transparent, so it blocks clicks without being
    // seen.
    val fillColor = if (isOrganic) colorResource(id = AppColors.adLimitOverlay) else Color.Transparent

    val scope = rememberCoroutineScope()

    val afterCallSettings: AfterCallSettings = get()
    val ad: AftercallAdManager = get()
    val preferenceStore: PreferenceStore = get()

    // State holders for the ad container and its status
    val adContainer = remember { androidx.compose.runtime.mutableStateOf<ViewGroup?>(null) }
    val showShimmer = remember { androidx.compose.runtime.mutableStateOf(true) }
    val showClickOverlay = remember { androidx.compose.runtime.mutableStateOf(false) }
    val shimmerVisible = remember { mutableStateOf(!ad.isExpandedAdReady()) }

    // This flag is read once. If the limit is reached while the card is showing, the card is not
    // hidden.
    val clickLimitReached = remember { preferenceStore.getBoolean("is_ad_click_limit_reached", false) }

    val isLoadFailed = remember {
        mutableStateOf(false)
    }

    val isAdLoading = ad.isLoading()
    // The flow is fetched again from the manager only when the loading flag changes between
    // recompositions. Otherwise the same flow keeps being collected.
    val adFlow = remember(isAdLoading) {
        mutableStateOf(ad.getAdStateFlow(zone))
    }

    val isViewAndroid = remember {
        mutableStateOf(false)
    }

    LifecycleEventObserver(
        onEvent = { _: LifecycleOwner,
                    event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    Logger.log("7.0_AdsComposable", "AdsCard: on resume")
                    // Only the expanded_aftercall zone is affected, and only when a background
                    // reload delay is configured.
                    if (afterCallSettings.hasBackgroundReloadDelay() && zone == "expanded_aftercall") {
                        if (ad.isExpandedAdReady() && isViewAndroid.value) {
                            ad.pauseExpandedAftercall()
                            Logger.log(
                                "7.0_AdsComposable",
                                "AdsCard: there is a new reloaded ad ready setting it as the displayed ad"
                            )
                        }
                    }

                }
                else -> {}
            }
        }
    )

    // Collecting the ad resource state every time the flow changes
    val latestFlow = adFlow.value
    latestFlow?.let { flow ->
        val adState by flow.collectAsState()
        when (adState) {
            is AdResult.Success ->  {
                val adResult = (adState as? AdResult.Success)
                if (adResult != null) {
                    // This branch runs on every recomposition that sees Success, and each run
                    // launches its own coroutine. The shimmer stays until impressionDelay has
                    // passed.
                    scope.launch {
                        delay(adResult.impressionDelay)
                        showShimmer.value = false
                        adContainer.value = adResult.ad
                    }
                }
            }
            is AdResult.Empty -> showShimmer.value = true
            is AdResult.Failed -> {
                showShimmer.value = false
                isLoadFailed.value = true
            }
            is AdResult.PermanentOverlay -> {
                // Unlike Success, the ad is shown at once with no impression delay. The overlay is
                // then drawn over it.
                adContainer.value = (adState as? AdResult.PermanentOverlay)?.ad
                showShimmer.value = false
                showClickOverlay.value = true
            }
            is AdResult.Loading -> showShimmer.value = true
        }
    }

    // shimmerVisible is fixed at first composition. If an expanded ad was already ready then, this
    // card stays hidden for its whole lifetime, even after later state changes.
    if (isLoadFailed.value || !shimmerVisible.value || clickLimitReached) {
        onHidden?.invoke()
        return
    }

    // Main card container with fixed aspect ratio and padding
    val startPadding =
        if (isCondensed) AfterCallDefaults.contentPadding else padding
    val endPadding =
        if (isCondensed) AfterCallDefaults.contentPadding else padding
    val topPadding =
        if (isCondensed) AfterCallDefaults.startSpacing else padding
    // By default the bottom padding is doubled, so the default 10dp gives 20dp at the bottom.
    val bottomPadding =
        if (isCondensed) AfterCallDefaults.startSpacing else 2 * padding


    // A 3/2.5 ratio is 1.2 width to height, so a 360dp-wide card is 300dp tall. The padding below
    // is applied inside that box.
    androidx.compose.material.Card(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(3 / 2.5f)
            .padding(startPadding, topPadding, endPadding, bottomPadding),
        shape = AfterCallDefaults.cardShape,
        backgroundColor = colorResource(id = AppColors.cardBackground),
        elevation = AfterCallDefaults.endSpacing
    ) {
        // Display shimmer animation while loading
        if (showShimmer.value) {
            ShimmerEffect()
        } else {
            // If the ad resource is present (inflated view)
            if (adContainer.value != null) {
                // Attach the ad view to the container of the binding
                Box(contentAlignment = Alignment.CenterStart) {
                    AndroidViewBinding(
                        factory = LinearLayoutBinding::inflate,
                        modifier = Modifier
                            .padding(padding),
                        update = {
                            val view = adContainer.value
                            if (view != null) {
                                // update runs again on recomposition. Clearing the container first
                                // keeps a single ad view inside it.
                                if (container.childCount > 0) container.removeAllViews()
                                // Detach the ad view from its previous parent
                                (view.parent as? ViewGroup)?.removeAllViews()
                                Logger.log("7.0_AdsComposable", "AdsCard: setting ad to view")
                                container.addView(view)
                                // ON_RESUME pauses the expanded ad only once this flag shows the
                                // ad view was actually attached.
                                isViewAndroid.value = true
                            }
                        }
                    )
                }
                ad.reportFillOnce(zone)
            }
            // Overlay that intercepts clicks on the ad
            if (showClickOverlay.value) {
                // The overlay is composed after the ad box, so it sits on top and takes every tap.
                // The null indication shows no ripple, and a tap only sends a stat event.
                Box(
                    Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                CalldoradoCore.sendStat("ad_limit_overlay_click", "CDO_STAT_V7_AD")
                            }
                        )
                        .fillMaxSize()
                        .background(fillColor)
                )
            }
        }
    }
}
