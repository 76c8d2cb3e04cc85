/*
 * Extends java.util.Timer so callers can ask, through isCancelled, whether cancel() has already
 * been called.
 */
package callid.name.announcer.utils

import java.util.Timer

/**
 * Timer that can be cancelled
 */
class CancellableTimer : Timer() {
    private var _cancelled = false
   var isCancelled: Boolean
        get() = _cancelled
        private set(value) {
            _cancelled = value
        }

    override fun cancel() {
        super.cancel()
        isCancelled = true
    }
}
