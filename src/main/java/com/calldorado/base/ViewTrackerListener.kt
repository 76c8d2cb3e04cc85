package com.calldorado.base

/**
 * What a VisibilityTracker reports about the view it follows.
 */
abstract class ViewTrackerListener {
    open fun onTrackingStarted() {}
    open fun onTrackingResumed() {}
    open fun onTrackingPaused() {}
    open fun onTimeViewed(timeViewed: Long) {}
}
