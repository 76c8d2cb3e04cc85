/*
 * Abstract base for profiles that share one PrefsStore; the final initialize() only calls the
 * subclass hook onInitialize().
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.storage.prefs.internal.PrefsStore;

/**
 * Internal use only.
 */
abstract class BaseProfile implements Initializable
{
    protected final PrefsStore prefs;

    BaseProfile(@NonNull final PrefsStore prefsStore)
    {
        this.prefs = prefsStore;
    }

    protected abstract void onInitialize();

    /**
     * Final, so subclasses put their loading in onInitialize and cannot override this entry point.
     */
    @WorkerThread
    @Override
    public final void initialize()
    {
        onInitialize();
    }
}
