/*
 * Traceroute test. onFinish runs the base finish, stops its timer, releases resources, cancels any
 * pending call, and hands a TracerouteResult built from the hops array and the parsed event log to
 * the result listener. onStop logs a STOP event with an interruption note and releases the
 * connection helper before deferring to the base class. logEvent times events as wall-clock
 * offsets from startTimeMillis.
 */
package com.raltatia;

import android.content.Context;

import java.io.IOException;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public final class TracerouteTest extends BaseTest {
    public final Context context;
    public NetworkCall currentCall;

    public final ConnectionHelper connectionHelper;
    public final VideoTaskScheduler resultSink;
    public final ResourceReleaser resourceReleaser;
    public final ResultHelper resultHelper;
    public final NetworkRequestFactory timeSource;
    public final DeviceInfoFactory taskRunner;
    public final EventLogger eventLogger;
    public final Settings settings;
    public final Timer timer = new Timer();
    public final String testName = JobType.TRACEROUTE.name();
    /**
     * Starts at -1, and logEvent subtracts it from the current time; at -1 an event's offset is
     * the current time plus one millisecond.
     */
    public long startTimeMillis = -1;
    /**
     * Passed as-is into the TracerouteResult that onFinish builds.
     */
    public final JSONArray hopsJson = new JSONArray();
    public final TracerouteTest.HopsHolder hopsHolder = new TracerouteTest.HopsHolder();

    public TracerouteTest(Context context, NetworkRequestFactory timeSource,
                          ConnectionHelper connectionHelper, VideoTaskScheduler resultSink,
                          ResourceReleaser resourceReleaser, ResultHelper resultHelper,
                          DeviceInfoFactory taskRunner, EventLogger eventLogger,
                          Settings settings, TestParameters parameters) {
        super(parameters);
        this.context = context;
        this.timeSource = timeSource;
        this.connectionHelper = connectionHelper;
        this.resultSink = resultSink;
        this.resourceReleaser = resourceReleaser;
        this.resultHelper = resultHelper;
        this.taskRunner = taskRunner;
        this.eventLogger = eventLogger;
        this.settings = settings;
    }

    @Override
    public final void onStop(long taskId, String stopReason) {
        this.logEvent(this.resultSink, "STOP", "Test interrupted before completion");
        this.connectionHelper.release();
        super.onStop(taskId, stopReason);
    }

    @Override
    public final void onFinish(long endTimeMillis, String stopReason, String dataEndpoint,
                         boolean taskSettingsNotFound) throws IOException, InterruptedException, JSONException {
        // The base class finishes first; this test's own end time, reason and state are recorded
        // after it.
        super.onFinish(endTimeMillis, stopReason, dataEndpoint, taskSettingsNotFound);
        this.connectionHelper.acquire();
        this.endTimeMillis = endTimeMillis;
        this.endReason = stopReason;
        this.state = 4;
        // cancel discards the timer's scheduled tasks and purge clears them from its queue; once
        // cancelled, the timer cannot schedule anything again.
        this.timer.cancel();
        this.timer.purge();
        this.resourceReleaser.release();
        // Reading the field into a local means the null check and the cancel act on the same
        // reference.
        Call call = this.currentCall;
        if (call != null) {
            call.cancel();
        }

        JSONArray hops = this.hopsJson;
        // The log is serialized only after all the stop steps above. Text that does not parse as a
        // JSON array makes the JSONArray constructor throw JSONException out of onFinish.
        String resultJson = this.resultSink.serialize();
        long startTime = this.getStartTime();
        long endTime = this.endTimeMillis;
        String host = this.getHost();
        String name = this.testName;
        String server = this.server;
        // The time the result is built, recorded separately from the start and end times.
        long currentTimeMillis = System.currentTimeMillis();
        JSONArray resultArray = new JSONArray(resultJson);
        TracerouteResult taskResult = new TracerouteResult(startTime, endTime, host, name, server, currentTimeMillis, hops,
                resultArray, null, null);

        // With no listener the result is built and then dropped.
        if (this.resultListener != null) {
            this.resultListener.onResult(this.testName, taskResult);
        }
    }

    @Override
    public final String getName() {
        return this.testName;
    }

    public final void logEvent(VideoTaskScheduler stringResultHandler, String eventName, String info) {
        LogEvent.Attribute[] fields = {new LogEvent.Attribute("INFO", info)};
        // The offset is the wall-clock time minus startTimeMillis.
        stringResultHandler.recordEvent(eventName, fields, System.currentTimeMillis() - this.startTimeMillis);
    }

    public final class HopsHolder {

    }
}
