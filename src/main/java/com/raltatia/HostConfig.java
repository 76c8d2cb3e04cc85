package com.raltatia;

/**
 * A host a latency test samples: its URL and the name it is reported under.
 */
public final class HostConfig {
    public final String url;
    public final String name;

    public HostConfig(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
