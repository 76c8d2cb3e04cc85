/*
 * Keeps the fields and accessors that every provider loader inherits, while subclasses provide
 * loading and destroying. The load listener is fixed at construction. The dismiss listener comes
 * later through setDismissListener and is null until then, so callers of getEventListener or
 * getAdEventListener must handle null. cancel does nothing but destroy.
 */
package com.calldorado.base.loaders;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.ads.adsapi.BannerAdView;
import com.calldorado.base.listeners.AdDismissListener;
import com.calldorado.base.listeners.AdLoaderListener;
import com.calldorado.base.models.AdProfileModel;
import com.calldorado.base.views.BaseAdView;

/**
 * Common state of the provider loaders: the context, the profile, the waterfall's listener and the
 * show-time listener. A loader hands its view out through getAdView, getAdContainer or getContainer,
 * whichever it overrides.
 */
public abstract class BaseAdLoader implements AdLoader {
    protected final Context context;
    protected final AdProfileModel adProfileModel;
    /**
     * Same object as adProfileModel, so both names read one profile.
     */
    protected final AdProfileModel adProfile;
    protected final AdLoaderListener loaderListener;
    protected AdDismissListener adEventListener;
    protected String tag;

    public BaseAdLoader(Context context, AdLoaderListener loaderListener, AdProfileModel adProfileModel) {
        this.context = context;
        this.loaderListener = loaderListener;
        this.adProfileModel = adProfileModel;
        this.adProfile = adProfileModel;
        // Built from the runtime subclass name, e.g. "7.0_AppLovinNativeLoader"; a subclass may
        // instead override getLogTag.
        this.tag = "7.0_" + getClass().getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public String getLogTag() {
        return tag;
    }

    @Override
    public AdProfileModel getAdProfileModel() {
        return adProfileModel;
    }

    @Override
    public AdLoaderListener getLoaderListener() {
        return loaderListener;
    }

    @Override
    public AdDismissListener getEventListener() {
        return adEventListener;
    }

    public AdDismissListener getAdEventListener() {
        return adEventListener;
    }

    @Override
    public void setDismissListener(AdDismissListener dismissListener) {
        adEventListener = dismissListener;
    }

    @Override
    public String getAdKey() {
        return adProfileModel.adUnit;
    }

    @Override
    public String getProvider() {
        return adProfileModel.provider;
    }

    @Override
    public void cancel() {
        destroy();
    }

    @Override
    public BaseAdView createAdView() {
        // The default view is a BannerAdView bound to this loader, whatever the profile's ad type.
        return new BannerAdView(context, this);
    }

    /**
     * Falls through to getAdContainer and then getContainer, so overriding any one link serves the
     * getters above it. AppLovinBannerLoader overrides this one, and AppLovinNativeLoader
     * overrides getAdContainer.
     */
    public ViewGroup getAdView() {
        return getAdContainer();
    }

    public ViewGroup getAdContainer() {
        return getContainer();
    }

    public ViewGroup getContainer() {
        // End of the chain: without an override, all three getters return null.
        return null;
    }
}
