/*
 * An immutable holder, built once with every value, whose public final fields are read directly.
 * The three server lists are stored as passed, not copied, so later changes a caller makes to
 * those lists show through here.
 */
package com.raltatia;

import java.util.List;

/**
 * How the speed tests pick their servers: the latency thresholds per network generation, the
 * selection method, and the download, upload and latency server lists.
 */
public final class ServerSelectionConfig {
    public final int latencyThreshold;
    public final int latencyThreshold2g;
    public final int latencyThreshold2gp;
    public final int latencyThreshold3g;
    public final int latencyThreshold3gp;
    public final int latencyThreshold4g;
    /**
     * Kept as the raw String given; nothing here checks it against a known set.
     */
    public final String selectionMethod;
    public final List<ServerParser.Entry> downloadServers;
    public final List<ServerParser.Entry> uploadServers;
    public final List<ServerParser.Entry> latencyServers;

    /**
     * The six int thresholds come first and in the same order as the fields; since they share one
     * type, swapped arguments still compile.
     */
    public ServerSelectionConfig(int latencyThreshold, int latencyThreshold2g, int latencyThreshold2gp, int latencyThreshold3g,
                                 int latencyThreshold3gp, int latencyThreshold4g, String selectionMethod,
                                 List<ServerParser.Entry> downloadServers, List<ServerParser.Entry> uploadServers,
                                 List<ServerParser.Entry> latencyServers) {
        this.latencyThreshold = latencyThreshold;
        this.latencyThreshold2g = latencyThreshold2g;
        this.latencyThreshold2gp = latencyThreshold2gp;
        this.latencyThreshold3g = latencyThreshold3g;
        this.latencyThreshold3gp = latencyThreshold3gp;
        this.latencyThreshold4g = latencyThreshold4g;
        this.selectionMethod = selectionMethod;
        this.downloadServers = downloadServers;
        this.uploadServers = uploadServers;
        this.latencyServers = latencyServers;
    }
}
