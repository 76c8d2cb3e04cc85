/*
 * Converts FootprintData to and from org.json JSONObject. serialize delegates to toJson, which
 * adds the footprint keys to the object built by BaseSerializer.toJsonObject. deserialize reads
 * the base fields through parseBaseFields and the same keys back into a new FootprintData. Both
 * paths pass any failure through rethrow, so checked JSONExceptions escape unwrapped from methods
 * that declare none.
 */
package com.raltatia;

import org.json.JSONObject;

public final class FootprintSerializer extends BaseSerializer {
    @Override
    public final Object deserialize(Object data) {
        try {
            // A non-JSONObject argument fails this cast with ClassCastException. getString, getInt
            // and getLong throw JSONException when a key is missing or cannot be converted, and
            // the catch below passes either one on unchanged.
            JSONObject jsonObject = (JSONObject) data;
            Fields baseFields = parseBaseFields(jsonObject);
            String reflection = jsonObject.getString("REFLECTION");
            long time = baseFields.time;
            long taskId = baseFields.taskId;
            String loopIndex = baseFields.loopIndex;
            String name = baseFields.name;
            long rescheduleInterval = baseFields.rescheduleInterval;
            String type = baseFields.type;
            String appVrsCode = jsonObject.getString("APP_VRS_CODE");
            String dcVrsCode = jsonObject.getString("DC_VRS_CODE");
            int dbVrsCode = jsonObject.getInt("DB_VRS_CODE");
            String androidVrs = jsonObject.getString("ANDROID_VRS");
            String androidSdk = jsonObject.getString("ANDROID_SDK");
            long clientVrsCode = jsonObject.getLong("CLIENT_VRS_CODE");
            String cohortId = jsonObject.getString("COHORT_ID");
            int reportConfigRevision = jsonObject.getInt("REPORT_CONFIG_REVISION");
            int reportConfigId = jsonObject.getInt("REPORT_CONFIG_ID");
            String configHash = jsonObject.getString("CONFIG_HASH");
            // The constructor takes type before name and rescheduleInterval, unlike the order the
            // locals were read in, so argument positions must follow FootprintData's constructor
            // rather than this list.
            FootprintData footprintData = new FootprintData(time, taskId, loopIndex, type, name, rescheduleInterval, appVrsCode, dcVrsCode, dbVrsCode, androidVrs, androidSdk, clientVrsCode, cohortId, reportConfigRevision, reportConfigId, configHash, reflection);
            return footprintData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object serialize(Object data) {
        // Throws ClassCastException for anything that is not a FootprintData.
        return toJson((FootprintData) data);
    }

    public final JSONObject toJson(FootprintData item) {
        try {
            JSONObject jsonObject = super.toJsonObject(item);
            // Every key written from here on except TIME is read back under the same name by
            // deserialize.
            jsonObject.put("TIME", item.time);
            jsonObject.put("APP_VRS_CODE", item.appVrsCode);
            jsonObject.put("DC_VRS_CODE", item.dcVrsCode);
            jsonObject.put("DB_VRS_CODE", item.dbVrsCode);
            jsonObject.put("ANDROID_VRS", item.androidVrs);
            jsonObject.put("ANDROID_SDK", item.androidSdk);
            jsonObject.put("CLIENT_VRS_CODE", item.clientVrsCode);
            jsonObject.put("COHORT_ID", item.cohortId);
            jsonObject.put("REPORT_CONFIG_REVISION", item.reportConfigRevision);
            jsonObject.put("REPORT_CONFIG_ID", item.reportConfigId);
            jsonObject.put("CONFIG_HASH", item.configHash);
            jsonObject.put("REFLECTION", item.reflection);
            return jsonObject;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
