/*
 * Converts NetworkInfo results to and from JSON. It reuses the shared task-result fields from the
 * parent mapper and adds the public and local IP strings.
 */
package com.raltatia;

import org.json.JSONObject;

public final class NetworkInfoSerializer extends TaskResultJsonMapper {
    @Override
    public final Object fromJson(Object input) {
        // The input must be a JSONObject; anything else fails this cast with a ClassCastException.
        JSONObject json = (JSONObject) input;
        TaskResultJsonMapper.Fields parsedFields = parseBase(json);
        String publicIp = JsonUtils.getStringOrNull(json, "PUBLIC_IP");
        String localIps = JsonUtils.getStringOrNull(json, "LOCAL_IPS");
        return new NetworkInfo(parsedFields.id, parsedFields.timeOfResult, parsedFields.taskName, parsedFields.jobType, parsedFields.dataEndpoint, parsedFields.taskId, publicIp, localIps);
    }

    @Override
    public final Object toJson(Object input) {
        return toJson((NetworkInfo) input);
    }

    public final JSONObject toJson(NetworkInfo networkInfo) {
        try {
            JSONObject result = super.toJsonObject(networkInfo);
            String publicIp = networkInfo.publicIp;
            // Null IP fields are left out of the object rather than written.
            if (publicIp != null) {
                result.put("PUBLIC_IP", publicIp);
            }
            String localIps = networkInfo.localIps;
            if (localIps != null) {
                result.put("LOCAL_IPS", localIps);
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows the caught throwable unchanged; the throw keyword tells the compiler this
            // path ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable is not wrapped in another exception.
        throw (T) thrown;
    }
}
