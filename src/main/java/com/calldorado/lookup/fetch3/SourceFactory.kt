/*
 * A function object that builds a new ProcessTracker from the stored context each time it is
 * invoked.
 */
package com.calldorado.lookup.fetch3

import android.content.Context
import com.calldorado.lookup.process.flow.ProcessTracker

class SourceFactory(private val context : Context) : () -> ProcessTracker {
    override fun invoke() = ProcessTracker(context)
}
