package com.raltatia;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background executors.
 */
public enum AppExecutors {
    DEFAULT(Executors.newCachedThreadPool());

    private final ExecutorService executor;

    AppExecutors(ExecutorService executor) {
        this.executor = executor;
    }

    public final Executor getExecutor() {
        return this.executor;
    }
}
