package com.raltatia;

/**
 * A latency sampler: it runs a test configured by {@link SamplerConfig} and counts the samples
 * taken so far. stop ends it and returns its event log.
 */
public abstract class BaseSampler {
    public final long id;
    public final int retries;
    public final SamplerConfig config;
    public volatile boolean cancelled;
    public int activeThreadCount;
    public int samplesTaken;

    public BaseSampler(long id, int retries, SamplerConfig config) {
        this.id = id;
        this.retries = retries;
        this.config = config;
    }

    public abstract String stop();

    public synchronized void notifyProgress() {
        this.samplesTaken++;
    }
}
