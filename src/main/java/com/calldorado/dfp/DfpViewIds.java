/*
 * Maps the native ad layout's view ids to named constants, so the ad binding code can find the
 * headline, body, media and other parts.
 */
package com.calldorado.dfp;

import callid.name.announcer.R;

/**
 * View ids of the native ad layout (DfpResourceIds.layoutId).
 */
public final class DfpViewIds {
    public static final int nativeAdView = R.id.nativeAdView;
    public static final int headline = R.id.headline;
    public static final int advertiser = R.id.advertiser;
    public static final int body = R.id.body;
    public static final int callToAction = R.id.callToAction;
    public static final int media = R.id.media;
    public static final int adMobLabel = R.id.adMobLabel;
}
