package com.raltatia;

import java.util.List;

/**
 * The hosts a latency test samples, and how: attempts per host, the pause between them and the
 * connect timeout.
 */
public final class SamplerConfig {
    private final List<HostConfig> hosts;
    private final int packetCount;
    private final long intervalMillis;
    private final int timeoutMillis;

    public SamplerConfig(List<HostConfig> hosts, int packetCount, long intervalMillis, int timeoutMillis) {
        this.hosts = hosts;
        this.packetCount = packetCount;
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
    }

    public List<HostConfig> getHosts() {
        return hosts;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
