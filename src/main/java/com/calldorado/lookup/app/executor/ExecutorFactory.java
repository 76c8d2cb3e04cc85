/*
 * Builds a two-thread fixed pool whose threads route uncaught exceptions by type. createThread
 * makes each thread with the default factory and asks handlerFactory for a handler to chain to. It
 * then installs a lambda that passes that handler to handleUncaught. fixed() wires in the default
 * provider, error-handler and crash-handler singletons.
 */
package com.calldorado.lookup.app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

public abstract class ExecutorFactory {
    public static final Thread createThread(Function1 handlerFactory, Function1 errorHandler, Function1 crashHandler, Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        // handlerFactory receives the new thread and may return null; then exceptions other than
        // NullPointerException reach only crashHandler.
        Thread.UncaughtExceptionHandler original = (Thread.UncaughtExceptionHandler) handlerFactory.invoke(thread);
        thread.setUncaughtExceptionHandler((failedThread, throwable) ->
                handleUncaught(errorHandler, crashHandler, original, failedThread, throwable));
        return thread;
    }

    public static ExecutorService fixed() {
        return newExecutorService(OriginalHandlerProvider.INSTANCE, DefaultErrorHandler.INSTANCE, DefaultCrashHandler.INSTANCE);
    }

    public static final ExecutorService newExecutorService(Function1 handlerFactory, Function1 errorHandler, Function1 crashHandler) {
        // Pool size is fixed at 2, and every worker, including any replacement for a thread that
        // died, comes from createThread.
        return Executors.newFixedThreadPool(2, runnable -> createThread(handlerFactory, errorHandler, crashHandler, runnable));
    }

    // NullPointerExceptions only go to the error handler; anything else is reported and passed to the thread's original handler.
    public static final void handleUncaught(Function1 errorHandler, Function1 crashHandler, Thread.UncaughtExceptionHandler original,
            Thread thread, Throwable throwable) {
        if (throwable instanceof NullPointerException) {
            errorHandler.invoke(throwable);
        } else {
            crashHandler.invoke(throwable);
            if (original != null) {
                original.uncaughtException(thread, throwable);
            }
        }
    }
}
