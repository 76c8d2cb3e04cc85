/*
 * Converts a NetworkInfo, passed as Object and cast, into a HashMap for upload. PUBLIC_IP and
 * LOCAL_IPS are put only when the matching field is non-null, so an empty map results when both
 * are missing.
 */
package com.raltatia;

import java.util.HashMap;

public final class ConnectionInfoMapper implements ResultMapper {

    @Override
    public final Object toUploadMap(Object _info) {
        NetworkInfo info = (NetworkInfo) _info;
        HashMap map = new HashMap();
        String publicIp = info.publicIp;
        if (publicIp != null) {
            map.put("PUBLIC_IP", publicIp);
        }
        String str = info.localIps;
        if (str != null) {
            map.put("LOCAL_IPS", str);
        }
        return map;
    }
}
