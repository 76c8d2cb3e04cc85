// Stand-in for com.google.android.gms.ads.ResponseInfo (Google Mobile Ads SDK, not served by Maven here).
package com.google.android.gms.ads;

import java.util.List;

public final class ResponseInfo {
    private final String mediationAdapterClassName;
    private final List<AdapterResponseInfo> adapterResponses;

    /**
     * Callers set both values here; the SDK fills them from the ad response.
     */
    public ResponseInfo(String mediationAdapterClassName, List<AdapterResponseInfo> adapterResponses) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.adapterResponses = adapterResponses;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }
}
