/*
 * Reads and writes server selection settings as JSON. Incoming values are merged over an existing
 * config, and server lists are handed to the ServerParser. Any failure goes to the error logger
 * and returns a fallback instead of throwing.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerSelectionConfigCodec {
    public final ErrorLogger logger;
    public final ServerParser serverParser;

    public ServerSelectionConfigCodec(ServerParser serverParser, ErrorLogger logger) {
        this.serverParser = serverParser;
        this.logger = logger;
    }

    public final ServerSelectionConfig parseConfig(JSONObject json, ServerSelectionConfig configToApplyTo) {
        // A null object leaves nothing to merge, so the given config is returned as it is.
        if (json == null) {
            return configToApplyTo;
        }
        try {
            // A key missing from the JSON keeps the old value, because optInt and optString fall
            // back to it and each server list is parsed only when has finds its key. For example,
            // {"server_selection_latency_threshold_3g": 150} gives a copy of the old config with
            // only the 3g threshold set to 150.
            return new ServerSelectionConfig(json.optInt("server_selection_latency_threshold", configToApplyTo.latencyThreshold), json.optInt("server_selection_latency_threshold_2g", configToApplyTo.latencyThreshold2g), json.optInt("server_selection_latency_threshold_2gp", configToApplyTo.latencyThreshold2gp), json.optInt("server_selection_latency_threshold_3g", configToApplyTo.latencyThreshold3g), json.optInt("server_selection_latency_threshold_3gp", configToApplyTo.latencyThreshold3gp), json.optInt("server_selection_latency_threshold_4g", configToApplyTo.latencyThreshold4g), json.optString("server_selection_method", configToApplyTo.selectionMethod), json.has("download_servers") ? this.serverParser.parse(json.getJSONArray("download_servers")) : configToApplyTo.downloadServers, json.has("upload_servers") ? this.serverParser.parse(json.getJSONArray("upload_servers")) : configToApplyTo.uploadServers, json.has("latency_servers") ? this.serverParser.parse(json.getJSONArray("latency_servers")) : configToApplyTo.latencyServers);
        } catch (JSONException e) {
            // If any step throws JSONException, for example when a server key does not hold an
            // array, the whole merge is dropped and the old config is returned unchanged.
            this.logger.report(e);
            return configToApplyTo;
        }
    }

    public final JSONObject toJson(ServerSelectionConfig config) {
        try {
            return new JSONObject().put("server_selection_latency_threshold", config.latencyThreshold).put("server_selection_latency_threshold_2g", config.latencyThreshold2g).put("server_selection_latency_threshold_2gp", config.latencyThreshold2gp).put("server_selection_latency_threshold_3g", config.latencyThreshold3g).put("server_selection_latency_threshold_3gp", config.latencyThreshold3gp).put("server_selection_latency_threshold_4g", config.latencyThreshold4g).put("server_selection_method", config.selectionMethod).put("download_servers", this.serverParser.serialize(config.downloadServers)).put("upload_servers", this.serverParser.serialize(config.uploadServers)).put("latency_servers", this.serverParser.serialize(config.latencyServers));
        } catch (JSONException e) {
            this.logger.report(e);
            // A writing failure returns an empty object, not a partly filled one.
            return new JSONObject();
        }
    }
}
