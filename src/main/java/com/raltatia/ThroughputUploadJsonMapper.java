/*
 * Maps throughput upload results to and from JSON objects, with the shared task fields handled by
 * the TaskResultJsonMapper base class. fromJson requires the speed, server, timing, size and
 * status keys and treats diagnostics, edge location, times, cumulative bytes and events as
 * optional. toJsonObject writes the optional strings only when non-null. Both directions rethrow
 * any failure unchanged through rethrow rather than wrapping it.
 */
package com.raltatia;

import org.json.JSONObject;

public final class ThroughputUploadJsonMapper extends TaskResultJsonMapper {
    @Override
    public final Object fromJson(Object obj) {
        try {
            JSONObject jSONObject = (JSONObject) obj;
            TaskResultJsonMapper.Fields fields = parseBase(jSONObject);
            // The get methods throw JSONException for a missing or unconvertible key, making these
            // fields required; the getStringOrNull fields are the optional ones.
            double uploadSpeed = jSONObject.getDouble("THROUGHPUT_UPLOAD_SPEED");
            double uploadSpeedBytesOnly = jSONObject.getDouble("THROUGHPUT_UPLOAD_SPEED_TEST_BYTES_ONLY");
            String testServer = jSONObject.getString("THROUGHPUT_UPLOAD_TEST_SERVER");
            long testServerTimestamp = jSONObject.getLong("THROUGHPUT_UPLOAD_TEST_SERVER_TIMESTAMP");
            int dnsLookupTime = jSONObject.getInt("THROUGHPUT_UPLOAD_DNS_LOOKUP_TIME");
            int ttfa = jSONObject.getInt("THROUGHPUT_UPLOAD_TTFA");
            long testSize = jSONObject.getLong("THROUGHPUT_UPLOAD_TEST_SIZE");
            int testStatus = jSONObject.getInt("THROUGHPUT_UPLOAD_TEST_STATUS");
            String awsDiagnostics = JsonUtils.getStringOrNull(jSONObject, "THROUGHPUT_UPLOAD_AWS_DIAGNOSTICS");
            String awsEdgeLocation = JsonUtils.getStringOrNull(jSONObject, "THROUGHPUT_UPLOAD_AWS_EDGE_LOCATION");
            String times = JsonUtils.getStringOrNull(jSONObject, "THROUGHPUT_UPLOAD_TIMES");
            String cumulativeBytes = JsonUtils.getStringOrNull(jSONObject, "THROUGHPUT_UPLOAD_CUMULATIVE_BYTES");
            // The constructor takes size and status before DNS lookup time and TTFA, an order
            // different from the reads above, so changes must follow the constructor's parameter
            // order.
            return new ThroughputUploadResult(fields.dataEndpoint, fields.timeOfResult, fields.id, fields.taskName, fields.taskId, fields.jobType, uploadSpeed, uploadSpeedBytesOnly, testServer, testServerTimestamp, testSize, testStatus, dnsLookupTime, ttfa, awsDiagnostics, awsEdgeLocation, times, cumulativeBytes, JsonUtils.getStringOrNull(jSONObject, "THROUGHPUT_UPLOAD_EVENTS"));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final Object toJson(Object obj) {
        return toJsonObject((ThroughputUploadResult) obj);
    }

    public final JSONObject toJsonObject(ThroughputUploadResult throughputUploadResult) {
        try {
            JSONObject jsonObject = super.toJsonObject(throughputUploadResult);
            // org.json rejects NaN and infinite doubles with JSONException, which then goes out
            // through rethrow.
            jsonObject.put("THROUGHPUT_UPLOAD_SPEED", throughputUploadResult.uploadSpeed);
            jsonObject.put("THROUGHPUT_UPLOAD_SPEED_TEST_BYTES_ONLY", throughputUploadResult.uploadSpeedBytesOnly);
            jsonObject.put("THROUGHPUT_UPLOAD_TEST_SERVER", throughputUploadResult.testServer);
            jsonObject.put("THROUGHPUT_UPLOAD_TEST_SERVER_TIMESTAMP", throughputUploadResult.testServerTimestamp);
            String str = throughputUploadResult.awsDiagnostics;
            if (str != null) {
                jsonObject.put("THROUGHPUT_UPLOAD_AWS_DIAGNOSTICS", str);
            }
            // Optional strings are omitted when null, so the output never holds JSON nulls for
            // these keys.
            jsonObject.put("THROUGHPUT_UPLOAD_TEST_SIZE", throughputUploadResult.testSize);
            jsonObject.put("THROUGHPUT_UPLOAD_TEST_STATUS", throughputUploadResult.testStatus);
            jsonObject.put("THROUGHPUT_UPLOAD_DNS_LOOKUP_TIME", throughputUploadResult.dnsLookupTime);
            jsonObject.put("THROUGHPUT_UPLOAD_TTFA", throughputUploadResult.ttfa);
            String str2 = throughputUploadResult.awsEdgeLocation;
            if (str2 != null) {
                jsonObject.put("THROUGHPUT_UPLOAD_AWS_EDGE_LOCATION", str2);
            }
            String str3 = throughputUploadResult.times;
            if (str3 != null) {
                jsonObject.put("THROUGHPUT_UPLOAD_TIMES", str3);
            }
            String str4 = throughputUploadResult.cumulativeBytes;
            if (str4 != null) {
                jsonObject.put("THROUGHPUT_UPLOAD_CUMULATIVE_BYTES", str4);
            }
            String str5 = throughputUploadResult.events;
            if (str5 != null) {
                jsonObject.put("THROUGHPUT_UPLOAD_EVENTS", str5);
            }
            return jsonObject;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is; the
        // method never returns, and its RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
