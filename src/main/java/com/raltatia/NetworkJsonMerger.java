/*
 * Adds one network reading to a JSON object held as a string, keyed by the connection type. An
 * empty or unparsable input starts from an empty object.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkJsonMerger {
    public static String appendNetworkInfo(String editedRawJson, int networkConnectionType, String publicIp, long time, Boolean ncIsNotVpn) {
        JSONObject inJson = new JSONObject();
        if (!editedRawJson.isEmpty()) {
            try {
                inJson = new JSONObject(editedRawJson);
            } catch (JSONException ignored) {
                // Malformed input: start from an empty object.
            }
        }
        JSONObject networkInfo = new JSONObject();
        try {
            // putOpt skips null values, so a null public IP or VPN flag is left out instead of
            // being written as null.
            networkInfo.putOpt("network_connection_type", Integer.valueOf(networkConnectionType));
            networkInfo.putOpt("public_ip", publicIp);
            networkInfo.putOpt("time", Long.valueOf(time));
            networkInfo.putOpt("nc_is_not_vpn", ncIsNotVpn);
        } catch (JSONException ignored) {
            networkInfo = null;
        }
        try {
            // The key is the type as text, e.g. type 1 goes under "1", replacing any earlier entry
            // for that type.
            inJson.putOpt(String.valueOf(networkConnectionType), networkInfo);
        } catch (JSONException ignored) {
        }
        return inJson.toString();
    }
}
