/*
 * Static helpers that report ad and waterfall lifecycle events through AdsAPI. Each takes a
 * listener, an ad request and a caller-owned parameter map. It stores a default event name under
 * the "name" key only when the caller has not already supplied one, then hands the same map to
 * AdsAPI.sendEvent together with the shared AdsAPI.instance. The map is changed in place, so the
 * caller sees the added name after the call returns. Only reportWaterfallSuccess does anything
 * with the request: it marks it started before the event is sent.
 */
package com.calldorado.ads.adsapi;

import java.util.HashMap;

import com.calldorado.ads.adsapi.models.AdRequest;

import kotlin.jvm.JvmDefault;

public final class AdEventTracker {

	/**
	 * Every method from here down follows the same two steps: fill in the default name if it is
	 * absent, then send. Each differs only in the default string, apart from
	 * reportWaterfallSuccess. The listener and request parameters are accepted but not read here.
	 */
	@JvmDefault
	public static void reportAdRequested(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		// Checking with containsKey, rather than always calling put, lets a caller override the
		// event name. For example, a map already holding name=custom_event is sent with that name
		// unchanged. A null map throws NullPointerException here, before anything is sent.
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_requested");
		}
		// The shared AdsAPI.instance is passed explicitly as the first argument, so the event goes
		// through whatever instance AdsAPI currently holds.
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdLoaded(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_loaded");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdFailed(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_failed");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdError(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_error");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdDisplayed(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_displayed");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdRevenue(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_revenue");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdViewed(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_viewed");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdImpression(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_impression");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdClicked(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_clicked");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	/**
	 * Fills in the default only when no name is present, so a caller-chosen name is sent
	 * unchanged.
	 */
	@JvmDefault
	public static void reportAdRewarded(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_rewarded");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdDisplayError(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_display_error");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdCancelled(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_cancelled");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdClosed(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_closed");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdTimeout(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_timeout");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdSuccess(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_success");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdProviderInitialized(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_provider_initialized");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportAdOverlayClicked(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_ad_overlay_clicked");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	/**
	 * The waterfall methods from here on use the same default-then-send pattern, with names
	 * prefixed cdo_waterfall_ instead of cdo_ad_.
	 */
	@JvmDefault
	public static void reportWaterfallStarted(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_waterfall_started");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportWaterfallFailed(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_waterfall_failed");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportWaterfallError(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_waterfall_error");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	/**
	 * The only reporter with a side effect on the request.
	 */
	@JvmDefault
	public static void reportWaterfallSuccess(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		// markStarted runs before the name check and the send. It therefore happens even when the
		// caller supplied its own name. A null request throws here, so no event is sent in that
		// case.
		request.markStarted();
		if (!params.containsKey("name")) {
			params.put("name", "cdo_waterfall_success");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportWaterfallPaused(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_waterfall_paused");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	@JvmDefault
	public static void reportWaterfallResumed(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_waterfall_resumed");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}

	/**
	 * Like the others, this sends the map even if it carries extra keys, because only "name" is
	 * inspected.
	 */
	@JvmDefault
	public static void reportWaterfallCancelled(AdsAPI.AdRequestListener $this, AdRequest request,
			HashMap params) {
		if (!params.containsKey("name")) {
			params.put("name", "cdo_waterfall_cancelled");
		}
		AdsAPI.sendEvent(AdsAPI.instance, params);
	}
}
