/*
 * Runs a UDP ping test and reports it to resultListener as TestSummary objects. runTest clears the
 * event log, stamps startTime and registers connection, detector and scanner callbacks. It then
 * picks the server nearest the device's last location, resolves it and drives a RandomHolder
 * PingTask until it finishes, fails or passes its deadline. The PingResult becomes a TestResult
 * sent through tester.state, which is this runner, so onResultReady stores it in lastResult and
 * releases readyLatch. runTest then builds the summaries and unregisters everything.
 */
package com.raltatia;

import android.content.Context;
import android.location.Location;
import android.os.BaseBundle;
import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;

public final class SpeedTestRunner extends BaseSpeedTest implements TestCallback {
    public final Context context;
    public final SdkConfigProvider configProvider;
    public final NetworkRequestFactory timeSource;
    public final VideoTaskScheduler eventLogger;
    public final ConnectionDetector detector;
    public final NetworkScanner scanner;
    public final TaskListeners settings;
    public final ConnectionRepository connectionMonitor;
    public final String testName;
    /**
     * Counted down by onResultReady; runTest awaits it before building summaries from lastResult.
     */
    public final CountDownLatch readyLatch;
    /**
     * Logs CONNECTION_CHANGED for each change while registered, which runTest does from just after
     * the initial connection check until its cleanup.
     */
    public final ConnectionRepository.ConnectionListener connectionListener;

    public TestResult lastResult;
    public long startTime;
    public RequestContext tester;

    public SpeedTestRunner(Context context, SdkConfigProvider configProvider, NetworkRequestFactory timeSource,
            TestOptions options, VideoTaskScheduler eventLogger, ConnectionDetector detector,
            NetworkScanner scanner, TaskListeners settings, ConnectionRepository connectionMonitor) {
        super(options);
        this.context = context;
        this.configProvider = configProvider;
        this.timeSource = timeSource;
        this.eventLogger = eventLogger;
        this.detector = detector;
        this.scanner = scanner;
        this.settings = settings;
        this.connectionMonitor = connectionMonitor;
        this.testName = TestType.THROUGHPUT_SERVER_RESPONSE.name();
        this.readyLatch = new CountDownLatch(1);
        this.connectionListener = new ConnectionRepository.ConnectionListener() {
            @Override
            public void onConnectionChanged(ConnectionEvent event) {
                sendConnectionEvent("CONNECTION_CHANGED", event);
            }
        };
    }

    /**
     * Returns milliseconds of SystemClock.elapsedRealtime, a clock counting since boot that
     * wall-clock changes don't shift, measured from startTime. Before runTest sets startTime it is
     * 0, so the result is the whole time since boot.
     */
    public final long getElapsedTime() {
        this.timeSource.getClass();
        return SystemClock.elapsedRealtime() - this.startTime;
    }

    /**
     * Stores the final result for the summaries in runTest and releases readyLatch. With a count
     * of 1, later calls still replace lastResult but the latch stays at zero.
     */
    @Override
    public final void onResultReady(TestResult result) {
        result.toString();
        this.lastResult = result;
        this.readyLatch.countDown();
    }

    @Override
    public final void onResultUpdate(TestResult result) {
        result.toString();
    }

    @Override
    public final void onStop(long testTime, String testName) {
        super.onStop(testTime, testName);
        sendEvent("STOP");
    }

    @Override
    public final void runTest(long startTime, String requestId, String testUrl, boolean requestTrace) throws IOException, InterruptedException, JSONException {
        super.runTest(startTime, requestId, testUrl, requestTrace);
        // Clearing first keeps events from an earlier run out of this run's summaries. startTime
        // is set next so that START and every later event are timed from this point.
        this.eventLogger.clearEvents();
        this.timeSource.getClass();
        this.startTime = SystemClock.elapsedRealtime();
        
        sendEvent("START");

        // The current connection is logged before the listener is added, so it appears once as
        // CONNECTION_DETECTED and later changes appear as CONNECTION_CHANGED.
        ConnectionEvent initialConnection = this.connectionMonitor.getCurrentConnection();
        if (initialConnection != null) {
            sendConnectionEvent("CONNECTION_DETECTED", initialConnection);
        }
        this.connectionMonitor.addListener(this.connectionListener);
        
        // Each component is stopped before its callback is swapped and it is started again, so a
        // run left over from before does not keep feeding the old callback. Both new callbacks
        // receive this runner and the shared event logger.
        this.detector.stop();
        this.detector.callback = new DetectorCallback(this, this.eventLogger);
        this.detector.start();
        
        this.scanner.stop();
        this.scanner.callback = new BootTimeProvider(this, this.eventLogger);
        this.scanner.start(this.context);

        ServerInfo serverInfo = getConfig().testConfig.serverInfo;
        // A zeroed result, so lastResult is non-null even if summaries are built before
        // onResultReady replaces it.
        this.lastResult = new TestResult(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0, 0, 0.0d, 0, 0.0d, null, 0, 0, 0, 0, 0, null, null, null, 1048575, null);
        
        SdkConfigProvider configProvider = this.configProvider;
        TaskListeners taskListeners = this.settings;
        configProvider.getClass();

        this.tester = new RequestContext(serverInfo, taskListeners);
        // Routes RequestContext results to this runner: the empty update below and the final
        // onResultReady after the ping both go through tester.state.
        this.tester.state = this;
        AppContextHolder.context = this.context;
        
        TestResult emptyResult = new TestResult(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0, 0, 0.0d, 0, 0.0d, null, 0, 0, 0, 0, 0, null, null, null, 1048575, null);
        TestCallback callback = this.tester.state;
        if (callback != null) {
            callback.onResultUpdate(emptyResult);
        }

        RequestContext requestContext = this.tester;
        LocationData currentLocation = requestContext.listener.getLastLocation();
        JSONArray config = requestContext.database.servers;
        ServerParser.Entry closestServer = null;
        ArrayList<ServerParser.Entry> servers = null;
        
        try {
            if (config != null) {
                // A parse failure is only printed; servers stays null and the default host is
                // used.
                servers = ServerParser.parse(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pick the server closest to the device's last known location
        if (servers != null && currentLocation != null) {
            try {
                Location userLoc = new Location("LastDevLoc");
                userLoc.setLatitude(currentLocation.lat);
                userLoc.setLongitude(currentLocation.lng);
                
                // Coordinates equal to -32768.0 are skipped for both the device and each server,
                // as are locations that LocationValidator rejects.
                if (userLoc.getLatitude() != -32768.0d && userLoc.getLongitude() != -32768.0d) {
                    Iterator<ServerParser.Entry> it = servers.iterator();
                    double bestDistance = Double.MAX_VALUE;

                    while (it.hasNext()) {
                        ServerParser.Entry server = it.next();
                        if (server.latitude != -32768.0d && server.longitude != -32768.0d) {
                            Location serverLoc = new Location("Server Loc");
                            serverLoc.setLatitude(server.latitude);
                            serverLoc.setLongitude(server.longitude);
                            
                            if (LocationValidator.isValid(serverLoc) && LocationValidator.isValid(userLoc)) {
                                float distance = serverLoc.distanceTo(userLoc);
                                // distanceTo gives meters, and the strict less-than means the
                                // first of several equally distant servers wins. Example: servers
                                // at 4,200 m and 950,000 m leave the 4,200 m one as closestServer.
                                if (distance < bestDistance) {
                                    bestDistance = distance;
                                    closestServer = server;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // keep the closest server found so far
            }
        }

        String host;
        // Falls back to the default host when the list was null or unparsable, there was no last
        // location, no server qualified, or the chosen entry has a null host.
        if (closestServer == null || (host = closestServer.host) == null) {
            host = requestContext.database.defaultHost;
        }

        RandomHolder holder = new RandomHolder();
        ServerInfo tagConfig = requestContext.database;
        PingResult pingResult;
        
        // holder's monitor is held for the whole ping, which makes the wait calls below legal.
        // wait releases the monitor for up to 20 ms per pass, letting threads that synchronize on
        // holder run.
        synchronized (holder) {
            pingResult = new PingResult(tagConfig.packetCount, tagConfig.packetSize, tagConfig.packetDelay, host, TestResultCode.ERROR.getValue());
            holder.finished = false;
            
            RandomHolder.ResponseCallback responseCallback = holder.new ResponseCallback();
            holder.sendState = new long[1];
            
            Future pingFuture = null;
            RandomHolder.PingTask pingTask = null;
            
            try {
                holder.socket = new DatagramSocket();
                holder.socket.setSoTimeout(2000);
                long lookupStart = SystemClock.elapsedRealtime();
                InetAddress address = InetAddress.getByName(host);
                // DNS time is the whole milliseconds spent in getByName. An unresolvable host
                // throws UnknownHostException and ends as DNS_ERROR.
                pingResult.dnsLookupTime = (int) (SystemClock.elapsedRealtime() - lookupStart);
                pingResult.hostAddress = address.getHostAddress();
                
                holder.startListening(tagConfig.packetCount, tagConfig.testDuration, tagConfig.packetSize);
                // The deadline is counted after DNS and startListening, so lookup time does not
                // use up testDuration. For example, a testDuration of 5000 gives a deadline 5000
                // ms after this line.
                long timeout = SystemClock.elapsedRealtime() + tagConfig.testDuration;
                
                pingTask = new RandomHolder.PingTask(holder.socket, address, tagConfig.packetCount, tagConfig.packetSize, tagConfig.packetDelay, responseCallback);
                pingFuture = pingTask.start();
                
                boolean timedOut = false;
                while (!holder.finished) {
                    // sendState[0] decides the exit: 0 keeps waiting, any negative value ends the
                    // loop at once, and a positive value only matters once the deadline passes.
                    long receivedTime = holder.sendState[0];
                    boolean initialReceive = receivedTime != 0;
                    boolean sendError = receivedTime < 0;
                    
                    if (SystemClock.elapsedRealtime() < timeout && !sendError) {
                        holder.wait(20L);
                    } else {
                        // Example: a sendState[0] of -1 gives ERROR and -3 gives
                        // SEND_PACKET_ERROR. With no send error at the deadline, 0 gives ERROR and
                        // any positive value gives TIMEOUT.
                        if (sendError) {
                            pingResult.status = (holder.sendState[0] == -1 ? TestResultCode.ERROR : TestResultCode.SEND_PACKET_ERROR).getValue();
                        } else {
                            pingResult.status = !initialReceive ? TestResultCode.ERROR.getValue() : TestResultCode.TIMEOUT.getValue();
                        }
                        timedOut = true;
                        break;
                    }
                }
                
                if (!timedOut) {
                    BaseBundle bundle = holder.results;
                    TestResultCode code = TestResultCode.ERROR;
                    int resultCode = bundle.getInt("srtest_5", code.getValue());
                    
                    long[] times = holder.results.getLongArray("srtest_2");
                    // An empty times array throws here and is swallowed by the generic catch,
                    // leaving the status at ERROR.
                    boolean hasResults = times != null && times[0] != 0;
                    if (hasResults) {
                        int[] ttls = holder.results.getIntArray("srtest_3");
                        pingResult.recordPackets(holder.sendState, times, ttls);
                        holder.computeStats(tagConfig, times, holder.sendState, ttls, pingResult);
                        // With packet times present, status is COMPLETED only when
                        // pingResult.completed is true and ERROR otherwise. The bundle's srtest_5
                        // code is used only when no times came back.
                        pingResult.status = pingResult.completed ? TestResultCode.COMPLETED.getValue() : code.getValue();
                    } else {
                        pingResult.status = resultCode;
                    }
                }
            } catch (UnknownHostException e) {
                // UnknownHostException and SocketException both extend IOException, so these
                // specific catches must come before the general one. A SocketException here comes
                // from this block, for example from new DatagramSocket or setSoTimeout.
                pingResult.status = TestResultCode.DNS_ERROR.getValue();
            } catch (SocketException e) {
                pingResult.status = TestResultCode.SOCKET_OPEN_FAILURE.getValue();
            } catch (Exception e) {
                // other failures keep the current status
            } finally {
                // Runs on every path: listening stops, the socket is closed if still open, the
                // PingTask future is cancelled without interrupting its thread, and its executor
                // stops taking tasks.
                holder.stopListening();
                DatagramSocket socket = holder.socket;
                if (socket != null && !socket.isClosed()) {
                    holder.socket.close();
                }
                if (pingFuture != null) {
                    pingFuture.cancel(false);
                }
                if (pingTask != null) {
                    pingTask.executor.shutdown();
                }
            }
        }
            
        // The pingHost field gets the host name and resolved address combined by
        // StringArrays.join.
        TestResult finalResult = new TestResult(pingResult.latency, pingResult.unloadedLatency, pingResult.loadedLatency, pingResult.jitter, pingResult.packetLoss, pingResult.upload, pingResult.uploadStatus, pingResult.downloadStatus, pingResult.download, pingResult.responseCode, pingResult.ping,
                StringArrays.join(new String[]{pingResult.host, pingResult.hostAddress}), pingResult.downloadThreads, pingResult.uploadThreads, pingResult.ttl, pingResult.status, pingResult.dnsLookupTime, pingResult.serverHost, pingResult.responseFile, pingResult.requestUrl);
        
        TestCallback resultCallback = requestContext.state;
        if (resultCallback != null) {
            // tester.state is this runner, so this call stores finalResult in lastResult and
            // counts readyLatch down on the current thread before the await below.
            resultCallback.onResultReady(finalResult);
        }

        this.readyLatch.await();

        ResultListener listener = this.resultListener;
        if (listener != null) {
            // buildResult reads testStartTime, which is assigned only below. This update summary
            // therefore carries the value held before this run's assignment, while the finish
            // summary carries startTime.
            TestSummary summary = buildResult(this.lastResult, this.eventLogger.getEvents());
            listener.onResultUpdated(this.testName, summary);
        }

        this.testStartTime = startTime;
        this.currentRequestId = requestId;

        this.state = 4;
        sendEvent("FINISH");
        
        // Unregisters the listener and stops both components, clearing their callbacks so they
        // keep no reference to this runner.
        this.connectionMonitor.removeListener(this.connectionListener);
        this.detector.stop();
        this.detector.callback = null;
        this.scanner.stop();
        this.scanner.callback = null;

        Objects.toString(this.lastResult);
        TestSummary finalSummary = buildResult(this.lastResult, this.eventLogger.getEvents());
        ResultListener finalListener = this.resultListener;
        if (finalListener != null) {
            finalListener.onTestFinished(this.testName, finalSummary);
        }
    }

    @Override
    public final String getTestName() {
        return this.testName;
    }

    /**
     * Copies each TestResult field into a TestSummary along with the user, session and request
     * ids. currentTime is wall-clock System.currentTimeMillis, unlike the elapsed-time clock used
     * for events.
     */
    public final TestSummary buildResult(TestResult result, String locationId) {
        Objects.toString(result);
        long userId = getUserId();
        long startTime = this.testStartTime; 
        String sessionId = getSessionId(); 
        
        this.timeSource.getClass();
        long currentTime = System.currentTimeMillis();
        
        String requestId = this.requestId;
        String testType = TestType.THROUGHPUT_SERVER_RESPONSE.name();
        
        double latency = result.latency;
        double unloadedLatency = result.unloadedLatency;
        double loadedLatency = result.loadedLatency;
        double jitter = result.jitter;
        double packetLoss = result.packetLoss;
        double upload = result.upload;
        int uploadStatus = result.uploadStatus;
        int downloadStatus = result.downloadStatus;
        double download = result.download;
        int responseCode = result.responseCode;
        double ping = result.ping;
        String pingHost = result.pingHost;
        int downloadThreads = result.downloadThreads;
        int uploadThreads = result.uploadThreads;
        int ttl = result.ttl;
        int bytesReceived = result.bytesReceived;
        int testStatus = result.testStatus;
        String serverHost = result.serverHost;
        String responseFile = result.responseFile;
        String requestUrl = result.requestUrl;
        
        return new TestSummary(userId, startTime, sessionId, currentTime, requestId, testType, latency, unloadedLatency, loadedLatency, jitter, packetLoss, upload, uploadStatus, downloadStatus, download, responseCode, ping, pingHost, downloadThreads, uploadThreads, ttl, bytesReceived, testStatus, serverHost, responseFile, requestUrl, locationId);
    }

    public final void sendEvent(String eventId) {
        Event event = new Event(eventId, null, getElapsedTime());
        this.eventLogger.addEvent(event);
    }

    public final void sendConnectionEvent(String eventId, ConnectionEvent connectionEvent) {
        Event.Param idParam = new Event.Param("ID", connectionEvent.id);
        Event.Param startTimeParam = new Event.Param("START_TIME", connectionEvent.startTime);
        Event.Param[] params = new Event.Param[]{idParam, startTimeParam};
        
        Event event = new Event(eventId, params, getElapsedTime(), 0);
        this.eventLogger.addEvent(event);
    }
}
