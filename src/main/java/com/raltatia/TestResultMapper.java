/*
 * Stores and restores test results through one string converter: convertBack encodes a result to
 * text and wraps it with its ids, job type and a creation time, while convert reads the row's job
 * type, picks the matching result class, decodes the text into it and attaches the row id. The
 * same converter works both ways, so a result survives a round trip only when its two directions
 * agree. Null input, a null encoding or decoding, and any exception while decoding all end in null
 * rather than an error, except for a wrong argument type or an unhandled task type.
 */
package com.raltatia;

import kotlin.NoWhenBranchMatchedException;

/**
 * Two-way mapping between task results and stored rows. convertBack turns a TaskResultBase into a
 * JobResult, and convert rebuilds a typed result from a JobResult.
 */
public final class TestResultMapper implements Converter {
    public final NetworkRequestFactory requestFactory;
    /**
     * Encodes a result to text in convertBack and decodes text back in convert; both directions go
     * through this one instance.
     */
    public final Converter<TaskResultBase, String> stringConverter;

    public TestResultMapper(NetworkRequestFactory requestFactory, Converter<TaskResultBase, String> stringConverter) {
        this.requestFactory = requestFactory;
        this.stringConverter = stringConverter;
    }

    @Override
    public final Object /* java.lang.Object */ convertBack(Object /* java.lang.Object */ testObject) {
        // The cast comes before the null check, so a null passes through to return null but an
        // argument of another type throws ClassCastException.
        TaskResultBase taskResult = (TaskResultBase) testObject;
        if (taskResult == null) {
            return null;
        }

        // When the converter gives null, no JobResult is made and the caller gets null, just as
        // for null input.
        String encodedTask = (String) this.stringConverter.convert(taskResult);
        if (encodedTask == null) {
            return null;
        }

        long id = taskResult.getId();
        long taskId = taskResult.getTaskId();
        String taskName = taskResult.getTaskName();
        String jobType = taskResult.getJobType();
        // createdAt is the moment of conversion, not a time read from the result, so encoding the
        // same result twice gives two rows with different timestamps.
        long createdAt = System.currentTimeMillis();

        // convert later reads jobType and data from this row and hands its id back to the decoded
        // result.
        return new JobResult(id, taskId, taskName, jobType, createdAt, encodedTask);
    }

    @Override
    public final Object /* java.lang.Object */ convert(Object /* java.lang.Object */ resultObject) {
        // The cast lies outside every try block, so a wrong argument type throws instead of
        // returning null.
        JobResult stored = (JobResult) resultObject;

        if (stored == null) {
            return null;
        }
        // A job type string that TaskType does not recognise yields null, so the row is skipped
        // instead of failing.
        TaskType jobType = TaskType.fromCode(stored.jobType);

        if (jobType == null) {
            return null;
        }
        // Each arm that carries data decodes stored.data with the shared converter, casts it to
        // the class for that job type and passes stored.id to withId. Any exception in decoding or
        // casting, such as a ClassCastException when the data holds another kind of result, makes
        // that arm return null.
        switch (jobType) {
            case DOWNLOAD_SPEED:
                try {
                    // Example: for a row with id 42 and a DOWNLOAD_SPEED job type, the decoded
                    // DownloadSpeedResult is passed to DownloadSpeedResult.withId together with
                    // 42, and that call's result is returned.
                    DownloadSpeedResult downloadResult = (DownloadSpeedResult) stringConverter.convertBack(stored.data);
                    long downloadId = stored.id;
                    if (downloadResult == null) {
                        return null;
                    }
                    return DownloadSpeedResult.withId(downloadResult, downloadId);
                } catch (Exception exception) {
                    return null;
                }
            case UPLOAD_SPEED:
                try {
                    UploadSpeedResult uploadResult = (UploadSpeedResult) this.stringConverter.convertBack(stored.data);
                    long uploadId = stored.id;
                    if (uploadResult == null) {
                        return null;
                    }
                    return UploadSpeedResult.withId(uploadResult, uploadId);
                } catch (Exception exception) {
                    return null;
                }
            // NEW_VIDEO and VIDEO share one arm, so rows of either kind decode as VideoResult.
            case NEW_VIDEO:
            case VIDEO:
                try {
                    VideoResult videoRawResult = (VideoResult) stringConverter.convertBack(stored.data);
                    long videoId = stored.id;
                    if (videoRawResult == null) {
                        return null;
                    }
                    // Unlike the other arms, the id is attached through an instance method called
                    // on the decoded result.
                    return videoRawResult.withId(videoId);
                } catch (Exception exception) {
                    return null;
                }
            case LATENCY:
                try {
                    LatencyResult rawLatencyResult = (LatencyResult) stringConverter.convertBack(stored.data);
                    long latencyId = stored.id;
                    if (rawLatencyResult == null) {
                        return null;
                    }
                    return LatencyResult.withId(rawLatencyResult, latencyId);
                } catch (Exception exception) {
                    return null;
                }
            case CORE:
                try {
                    CoreResult rawCoreResult = (CoreResult) stringConverter.convertBack(stored.data);
                    long coreId = stored.id;
                    if (rawCoreResult == null) {
                        return null;
                    }
                    return CoreResult.withId(rawCoreResult, coreId);
                } catch (Exception exception) {
                    return null;
                }
            case DAILY:
                try {
                    DailyResult rawDailyResult = (DailyResult) stringConverter.convertBack(stored.data);
                    long dailyId = stored.id;
                    if (rawDailyResult == null) {
                        return null;
                    }
                    return DailyResult.withId(rawDailyResult, dailyId);
                } catch (Exception exception) {
                    return null;
                }
            case UDP:
                try {
                    UdpResult rawUdpResult = (UdpResult) stringConverter.convertBack(stored.data);
                    long udpId = stored.id;
                    if (rawUdpResult == null) {
                        return null;
                    }
                    return UdpResult.withId(rawUdpResult, udpId);
                } catch (Exception exception) {
                    return null;
                }
            case PUBLIC_IP:
                try {
                    PublicIpResult rawPublicIpResult = (PublicIpResult) stringConverter.convertBack(stored.data);
                    long publicIpId = stored.id;
                    if (rawPublicIpResult == null) {
                        return null;
                    }
                    return PublicIpResult.withId(rawPublicIpResult, publicIpId);
                } catch (Exception exception) {
                    return null;
                }
            case REFLECTION:
                try {
                    ReflectionResult rawReflectionResult = (ReflectionResult) stringConverter.convertBack(stored.data);
                    long reflectionId = stored.id;
                    if (rawReflectionResult == null) {
                        return null;
                    }
                    return ReflectionResult.withId(rawReflectionResult, reflectionId);
                } catch (Exception exception) {
                    return null;
                }
            case TRACEROUTE:
                try {
                    TracerouteResult rawTracerouteResult = (TracerouteResult) stringConverter.convertBack(stored.data);
                    long tracerouteId = stored.id;
                    if (rawTracerouteResult == null) {
                        return null;
                    }
                    return TracerouteResult.withId(rawTracerouteResult, tracerouteId);
                } catch (Exception exception) {
                    return null;
                }
            // The four throughput arms decode to four separate classes, so a row's job type must
            // match the class its data was encoded from; otherwise the cast fails and the arm
            // returns null.
            case THROUGHPUT_DOWNLOAD:
                try {
                    ThroughputDownloadResult rawDownloadResult = (ThroughputDownloadResult) stringConverter.convertBack(stored.data);
                    long downloadId = stored.id;
                    if (rawDownloadResult == null) {
                        return null;
                    }
                    return ThroughputDownloadResult.withId(rawDownloadResult, downloadId);
                } catch (Exception exception) {
                    return null;
                }
            case THROUGHPUT_UPLOAD:
                try {
                    ThroughputUploadResult rawUploadResult = (ThroughputUploadResult) stringConverter.convertBack(stored.data);
                    long uploadId = stored.id;
                    if (rawUploadResult == null) {
                        return null;
                    }
                    return ThroughputUploadResult.withId(rawUploadResult, uploadId);
                } catch (Exception exception) {
                    return null;
                }
            case THROUGHPUT_SERVER_RESPONSE:
                try {
                    ThroughputServerResponse rawServerResponse = (ThroughputServerResponse) stringConverter.convertBack(stored.data);
                    long serverResponseId = stored.id;
                    if (rawServerResponse == null) {
                        return null;
                    }
                    return ThroughputServerResponse.withId(rawServerResponse, serverResponseId);
                } catch (Exception exception) {
                    return null;
                }
            case THROUGHPUT_ICMP:
                try {
                    ThroughputIcmpResult rawIcmpResult = (ThroughputIcmpResult) stringConverter.convertBack(stored.data);
                    long icmpId = stored.id;
                    if (rawIcmpResult == null) {
                        return null;
                    }
                    return ThroughputIcmpResult.withId(rawIcmpResult, icmpId);
                } catch (Exception exception) {
                    return null;
                }
            case SCHEDULER_INFO:
                try {
                    SchedulerInfoResult rawSchedulerInfoResult = (SchedulerInfoResult) stringConverter.convertBack(stored.data);
                    long schedulerInfoId = stored.id;
                    if (rawSchedulerInfoResult == null) {
                        return null;
                    }
                    return SchedulerInfoResult.withId(rawSchedulerInfoResult, schedulerInfoId);
                } catch (Exception exception) {
                    return null;
                }
            case FLUSH_CONNECTION_INFO:
                try {
                    FlushConnectionInfoResult rawFlushConnectionInfoResult = (FlushConnectionInfoResult) stringConverter.convertBack(stored.data);
                    long flushConnectionInfoId = stored.id;
                    if (rawFlushConnectionInfoResult == null) {
                        return null;
                    }
                    return FlushConnectionInfoResult.withId(rawFlushConnectionInfoResult, flushConnectionInfoId);
                } catch (Exception exception) {
                    return null;
                }
            case WIFI_SCAN:
                try {
                    WifiScanResult rawWifiScanResult = (WifiScanResult) stringConverter.convertBack(stored.data);
                    long wifiScanId = stored.id;
                    if (rawWifiScanResult == null) {
                        return null;
                    }
                    return WifiScanResult.withId(rawWifiScanResult, wifiScanId);
                } catch (Exception exception) {
                    return null;
                }
            // These task types have no stored result form here, so their rows map to null and
            // stored.data is never read.
            case VALID_LOCATION:
            case UPDATE_CONFIG:
            case SEND_SINGLE_TASK_RESULT:
            case SEND_DAILY_RESULTS:
            case SEND_RESULTS:
            case FRESH_LOCATION_OR_WIFI_IP:
            case MANDATORY_LOCATION:
            case OPTIONAL_LOCATION:
            case TRIM_DATABASE_TABLES:
            case LOW_DATA_TRANSFER:
                return null;
        }
        // This is reached only by a TaskType constant with no case above. A new constant without an
        // arm throws here instead of returning null.
        throw new NoWhenBranchMatchedException();
    }
}
