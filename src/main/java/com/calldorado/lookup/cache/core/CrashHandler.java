/*
 * Central error funnel: handle and handleFatal first let reportCancellation rethrow any
 * CancellationException, then clear this thread's reentryGuard value, close the current sink and
 * call report, which launches a ReportCoroutine on the shared scope. handle also consults
 * retryPolicy; when shouldRetry is true, the report gets both flags true, the throwable is stored
 * in lastError and rethrown unchecked. The non-final static fields are volatile, so they can be
 * swapped from any thread.
 */
package com.calldorado.lookup.cache.core;

import com.calldorado.lookup.base.ErrorReport;
import com.calldorado.lookup.base.crash.policy.RetryPolicy;
import com.calldorado.lookup.reporting.ErrorSink;
import com.calldorado.lookup.cache.errors.NoOpHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.TimeoutCancellationException;

public final class CrashHandler {
    public static volatile RetryPolicy retryPolicy;
    public static volatile Throwable lastError;
    public static volatile WeakReference<Throwable> lastErrorRef;
    public static final CrashHandler INSTANCE = new CrashHandler();
    /**
     * Defaults to NoOpHandler, whose close and send do nothing, so handling works before a real
     * sink is installed.
     */
    public static volatile ErrorSink sink = new NoOpHandler();
    /**
     * Reports run on the default dispatcher, off the caller's thread, so report returns without
     * waiting.
     */
    public static volatile CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    public static final ThreadLocal<String> reentryGuard = new ThreadLocal<>();

    public final Job report(ErrorReport errorReport) {
        Throwable previous;
        Throwable cause = errorReport.cause;
        // Read once into a local so a concurrent swap can't change it between the null check and
        // get; a cleared reference yields null.
        WeakReference<Throwable> weakReference = lastErrorRef;
        if (weakReference != null) {
            previous = weakReference.get();
        } else {
            previous = null;
        }
        // Identity, not equals: only the very same object is skipped. A report whose cause is null
        // is also skipped when lastErrorRef is null or cleared.
        if (cause == previous) {
            return null;
        }
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportCoroutine(errorReport, null));
    }

    public final void handle(Throwable throwable) {
        boolean fatal = false;
        // Identity check: a throwable already rethrown as fatal is ignored if it reaches handle
        // again, for example from an outer catch.
        if (throwable != lastError) {
            // Must run first, so a cancellation leaves by rethrow before the policy or sink see
            // it.
            reportCancellation(throwable);
            RetryPolicy policy = retryPolicy;
            // With no policy installed the report is always non-fatal.
            if (policy != null && policy.shouldRetry(throwable)) {
                fatal = true;
            }
            ErrorSink errorSink = sink;
            ThreadLocal<String> threadLocal = reentryGuard;
            if (threadLocal.get() != null) {
                threadLocal.remove();
            }
            errorSink.close();
            ErrorReport errorReport = new ErrorReport(throwable, fatal, fatal);
            if (fatal) {
                // Stored before the rethrow so the identity check above can catch the same object
                // later.
                lastError = throwable;
                report(errorReport);
                // The throw keyword tells the compiler this path ends; sneakyThrow itself does the
                // throwing.
                throw sneakyThrow(throwable);
            }
            report(errorReport);
        }
    }

    public final void reportJob(TimeoutCancellationException cancellation) {
        report(new ErrorReport(cancellation, false, false));
    }

    /**
     * Always rethrows a CancellationException, reporting only the timeout kind first. Other throwables
     * pass through untouched.
     */
    public final void reportCancellation(Throwable throwable) {
        if (throwable instanceof CancellationException) {
            if (throwable instanceof TimeoutCancellationException) {
                report(new ErrorReport(throwable, false, false));
            }
            throw (CancellationException) throwable;
        }
    }

    /**
     * Like handle but with no lastError check and no policy: it reports with both flags false and
     * returns normally unless given a CancellationException.
     */
    public final void handleFatal(Throwable throwable) {
        reportCancellation(throwable);
        ErrorSink errorSink = sink;
        ThreadLocal<String> threadLocal = reentryGuard;
        if (threadLocal.get() != null) {
            threadLocal.remove();
        }
        errorSink.close();
        report(new ErrorReport(throwable, false, false));
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased, so no ClassCastException occurs; T is inferred as RuntimeException
        // at the call site, so no throws clause is needed for checked exceptions.
        throw (T) throwable;
    }
}
