package com.calldorado.base

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Follows whether an attached view is on screen. The first time it shows, tracking starts; when it
 * goes out of sight (hidden, scrolled away or detached) tracking pauses and the time it was seen so far
 * is reported; when it shows again tracking resumes.
 */
class VisibilityTracker(private val listener: ViewTrackerListener) {

    private var view: View? = null
    private var observer: ViewTreeObserver? = null
    private var started = false
    private var visible = false
    private var visibleSince = 0L
    private var timeViewed = 0L

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { check() }

    fun attach(view: View) {
        this.view = view
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                observe(v)
            }

            override fun onViewDetachedFromWindow(v: View) {
                stopObserving()
                setVisible(false)
            }
        })
        if (view.isAttachedToWindow) {
            observe(view)
        }
    }

    private fun observe(v: View) {
        stopObserving()
        observer = v.viewTreeObserver.also {
            it.addOnGlobalLayoutListener(layoutListener)
            it.addOnScrollChangedListener(scrollListener)
        }
        check()
    }

    private fun stopObserving() {
        observer?.takeIf { it.isAlive }?.let {
            it.removeOnGlobalLayoutListener(layoutListener)
            it.removeOnScrollChangedListener(scrollListener)
        }
        observer = null
    }

    private fun check() {
        val v = view ?: return
        setVisible(v.isAttachedToWindow && v.isShown && v.getGlobalVisibleRect(Rect()))
    }

    private fun setVisible(nowVisible: Boolean) {
        if (nowVisible == visible) return
        visible = nowVisible
        val now = System.currentTimeMillis()
        if (nowVisible) {
            visibleSince = now
            if (!started) {
                started = true
                listener.onTrackingStarted()
            } else {
                listener.onTrackingResumed()
            }
        } else {
            timeViewed += now - visibleSince
            listener.onTrackingPaused()
            listener.onTimeViewed(timeViewed)
        }
    }
}
