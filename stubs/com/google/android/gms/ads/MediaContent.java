// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads SDK, not served by Maven here). Callers only
// pass it on.
package com.google.android.gms.ads;

public interface MediaContent {
}
