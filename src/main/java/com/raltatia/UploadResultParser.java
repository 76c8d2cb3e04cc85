/*
 * Converts UploadSpeedResult objects to and from JSONObject for the TaskResultJsonMapper base.
 * fromJson reads the shared fields through parseBase and then the upload fields. toJsonObject
 * writes the base fields through the superclass and then adds the upload keys. Keys read as
 * optional are written only when non-null, so a result's nulls survive a round trip. Any failure,
 * including a missing required key or a wrong argument type, is rethrown unchanged without
 * declaring a checked exception.
 */
package com.raltatia;

import org.json.JSONObject;

public final class UploadResultParser extends TaskResultJsonMapper {
  @Override
  public final Object fromJson(Object obj) {
    try {
      JSONObject jsonObject = (JSONObject) obj;
      TaskResultJsonMapper.Fields baseFields = parseBase(jsonObject);
      // getLong, getInt and getString throw JSONException when a key is absent or can't be
      // coerced, so these keys are required; the JsonUtils helpers below return null for the
      // optional ones.
      long uploadTimeResponse = jsonObject.getLong("upload_time_response");
      long uploadSpeed = jsonObject.getLong("upload_speed");
      long trimmedUploadSpeed = jsonObject.getLong("trimmed_upload_speed");
      long uploadFileSize = jsonObject.getLong("upload_file_size");
      Long uploadLastTime = JsonUtils.getLongOrNull(jsonObject, "upload_last_time");
      String uploadFileSizes = JsonUtils.getStringOrNull(jsonObject, "upload_file_sizes");
      String uploadTimes = JsonUtils.getStringOrNull(jsonObject, "upload_times");
      String uploadCdnName = jsonObject.getString("upload_cdn_name");
      String uploadIp = jsonObject.getString("upload_ip");
      String uploadHost = jsonObject.getString("upload_host");
      int uploadThreadCount = jsonObject.getInt("upload_thread_count");
      int uploadUnreliability = jsonObject.getInt("upload_unreliability");
      String uploadEvents = JsonUtils.getStringOrNull(jsonObject, "upload_events");
      int uploadMonitorType = jsonObject.getInt("upload_monitor_type");
      long uploadSpeedBuffer = jsonObject.getLong("upload_speed_buffer");
      long uploadTrimmedSpeedBuffer = jsonObject.getLong("upload_trimmed_speed_buffer");
      long uploadTestDuration = jsonObject.getLong("upload_test_duration");
      // Arguments are positional and follow the constructor's order, not the read order above: ip
      // and host come before the thread count, and the cdn name comes after it.
      return new UploadSpeedResult(baseFields.id, baseFields.taskId, baseFields.taskName, baseFields.jobType, baseFields.timeOfResult,
          baseFields.dataEndpoint, uploadTimeResponse, uploadSpeed, trimmedUploadSpeed, uploadFileSize, uploadLastTime,
          uploadFileSizes, uploadTimes, uploadIp, uploadHost, uploadThreadCount, uploadCdnName, uploadUnreliability,
          uploadEvents, uploadMonitorType, uploadSpeedBuffer, uploadTrimmedSpeedBuffer, uploadTestDuration);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final Object toJson(Object obj) {
    // An argument that is not an UploadSpeedResult fails here with ClassCastException.
    return toJsonObject((UploadSpeedResult) obj);
  }

  public final JSONObject toJsonObject(UploadSpeedResult result) {
    try {
      JSONObject jsonObject = super.toJsonObject(result);
      jsonObject.put("upload_time_response", result.uploadTimeResponse);
      jsonObject.put("upload_speed", result.uploadSpeed);
      jsonObject.put("trimmed_upload_speed", result.trimmedUploadSpeed);
      jsonObject.put("upload_file_size", result.uploadFileSize);
      Long uploadLastTime = result.uploadLastTime;
      // Skipping null leaves the key absent, and fromJson reads an absent key back as null through
      // JsonUtils.
      if (uploadLastTime != null) {
        jsonObject.put("upload_last_time", uploadLastTime);
      }
      String uploadFileSizes = result.uploadFileSizes;
      if (uploadFileSizes != null) {
        jsonObject.put("upload_file_sizes", uploadFileSizes);
      }
      String uploadTimes = result.uploadTimes;
      if (uploadTimes != null) {
        jsonObject.put("upload_times", uploadTimes);
      }
      jsonObject.put("upload_ip", result.uploadIp);
      jsonObject.put("upload_host", result.uploadHost);
      jsonObject.put("upload_thread_count", result.uploadThreadCount);
      jsonObject.put("upload_cdn_name", result.uploadCdnName);
      jsonObject.put("upload_unreliability", result.uploadUnreliability);
      String uploadEvents = result.uploadEvents;
      if (uploadEvents != null) {
        jsonObject.put("upload_events", uploadEvents);
      }
      jsonObject.put("upload_monitor_type", result.uploadMonitorType);
      jsonObject.put("upload_speed_buffer", result.uploadSpeedBuffer);
      jsonObject.put("upload_trimmed_speed_buffer", result.uploadTrimmedSpeedBuffer);
      jsonObject.put("upload_test_duration", result.uploadTestDuration);
      return jsonObject;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast is not checked and the original throwable is thrown as it is; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...) to end a branch.
    throw (T) thrown;
  }
}
