// TEMPORARY compile scaffold for the sdk worktree only. The real class is the first-commit file
// src/main/java/com/calldorado/ads/adsapi/models/AdRequest.kt, which stays out of this worktree's build under the
// ads module's line (another helper's). Only the members com/calldorado/sdk reads. Delete this file when the ads
// module is merged.
package com.calldorado.ads.adsapi.models

class AdRequest(val zone: String) {
    class Profile(val expiration: Long)
    class Loader(val profile: Profile?, val adKey: String, val provider: String)
    class Waterfall(var index: Int = 0, var totalTime: Long = 0, var runningTime: Long = 0)

    var adLoader: Loader? = null
    var waterfallId: String = ""
    val waterfall = Waterfall()
}
