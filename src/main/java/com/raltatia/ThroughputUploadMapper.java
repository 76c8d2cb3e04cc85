/*
 * Flattens a ThroughputUploadResult into a HashMap keyed by THROUGHPUT_UPLOAD names. The eight
 * core entries are always put, even when their values are null. The diagnostics, edge location,
 * times, cumulative bytes and events entries appear only when non-null, so readers of the map must
 * treat those keys as optional.
 */
package com.raltatia;

import java.util.HashMap;

/**
 * Mapper implementation to convert a throughput upload result into a String keyed map
 */
public final class ThroughputUploadMapper implements ResultMapper {
    @Override
    public final Object toUploadMap(Object obj) {
        // A null argument passes the cast but fails at the first field read, and any other type
        // fails the cast.
        ThroughputUploadResult result = (ThroughputUploadResult) obj;
        HashMap hashMap = new HashMap();
        hashMap.put("THROUGHPUT_UPLOAD_SPEED", result.uploadSpeed);
        hashMap.put("THROUGHPUT_UPLOAD_SPEED_TEST_BYTES_ONLY", result.uploadSpeedBytesOnly);
        hashMap.put("THROUGHPUT_UPLOAD_TEST_SERVER", result.testServer);
        hashMap.put("THROUGHPUT_UPLOAD_TEST_SERVER_TIMESTAMP", result.testServerTimestamp);
        hashMap.put("THROUGHPUT_UPLOAD_TEST_SIZE", result.testSize);
        hashMap.put("THROUGHPUT_UPLOAD_TEST_STATUS", result.testStatus);
        hashMap.put("THROUGHPUT_UPLOAD_DNS_LOOKUP_TIME", result.dnsLookupTime);
        hashMap.put("THROUGHPUT_UPLOAD_TTFA", result.ttfa);
        if (result.awsDiagnostics != null) {
            hashMap.put("THROUGHPUT_UPLOAD_AWS_DIAGNOSTICS", result.awsDiagnostics);
        }
        if (result.awsEdgeLocation != null) {
            hashMap.put("THROUGHPUT_UPLOAD_AWS_EDGE_LOCATION", result.awsEdgeLocation);
        }
        if (result.times != null) {
            hashMap.put("THROUGHPUT_UPLOAD_TIMES", result.times);
        }
        if (result.cumulativeBytes != null) {
            hashMap.put("THROUGHPUT_UPLOAD_CUMULATIVE_BYTES", result.cumulativeBytes);
        }
        if (result.events != null) {
            hashMap.put("THROUGHPUT_UPLOAD_EVENTS", result.events);
        }
        return hashMap;
    }

    public ThroughputUploadMapper() {
    }
}
