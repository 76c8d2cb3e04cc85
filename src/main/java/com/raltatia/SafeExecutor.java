/*
 * Runs each Runnable at once on the calling thread; a NullPointerException it throws is discarded,
 * while any other exception reaches the caller.
 */
package com.raltatia;

import java.util.concurrent.Executor;

public final class SafeExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        try {
            runnable.run();
        } catch (NullPointerException unused) {
        }
    }
}
