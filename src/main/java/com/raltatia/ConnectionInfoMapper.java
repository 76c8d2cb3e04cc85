package com.raltatia;

import java.util.HashMap;

public final class ConnectionInfoMapper implements Converter {

    @Override
    public final Object convert(Object _info) {
        ConnectionSnapshot info = (ConnectionSnapshot) _info;
        // Only non-null fields become entries, so a snapshot with both fields null maps to an
        // empty map.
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
