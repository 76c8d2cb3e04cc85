/*
 * Converts between a JSON array of server objects and a list of Entry values, keeping array order
 * both ways. A missing coordinate becomes -32768.0 on reading and is written back unchanged, so a
 * round trip keeps it.
 */
package com.raltatia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the config's server lists: each entry is a host with the server's coordinates
 * (-32768 where the position is unknown).
 */
public final class ServerParser {

    public static ArrayList<Entry> parse(JSONArray array) throws JSONException {
        ArrayList<Entry> servers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // A missing host makes getString throw JSONException, which aborts the whole parse;
            // {"host":"h"} alone yields Entry("h", -32768.0, -32768.0).
            servers.add(new Entry(item.getString("host"), item.optDouble("latitude", -32768.0d), item.optDouble("longitude", -32768.0d)));
        }
        return servers;
    }

    public static JSONArray serialize(List<Entry> servers) throws JSONException {
        JSONArray array = new JSONArray();
        for (Entry server : servers) {
            // put throws JSONException if a coordinate is NaN or infinite.
            array.put(new JSONObject().put("host", server.host).put("latitude", server.latitude).put("longitude", server.longitude));
        }
        return array;
    }

    public static final class Entry {
        public final String host;
        public final double latitude;
        public final double longitude;

        public Entry(String host, double latitude, double longitude) {
            this.host = host;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
