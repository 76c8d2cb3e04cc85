// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads SDK, not served by
// Maven here). Callers only receive it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
