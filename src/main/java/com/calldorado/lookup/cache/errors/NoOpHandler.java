/*
 * An ErrorSink that drops everything: close has no effect and send returns Unit at once without
 * suspending.
 */
package com.calldorado.lookup.cache.errors;

import com.calldorado.lookup.base.ErrorReport;
import com.calldorado.lookup.reporting.ErrorSink;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpHandler implements ErrorSink {
    @Override
    public final void close() {
    }

    @Override
    public final Object send(ErrorReport errorReport, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
