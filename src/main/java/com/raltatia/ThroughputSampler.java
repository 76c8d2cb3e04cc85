/*
 * Measures connection times to a list of hosts. start launches one thread per host, and each
 * thread takes packetCount timed attempts spaced by intervalMillis, storing each value in that
 * host's holder. HTTPS hosts are timed with a plain TCP socket connect to the URL's port, and
 * other hosts by connecting a HEAD request. The threads share the cancelled flag, the logger, the
 * timer and activeThreadCount: each thread that finishes all its attempts decrements the count,
 * and the thread that brings it to zero schedules a completion task on a fresh timer. stop
 * releases the sink, cancels the call and returns the logger's serialized events.
 */
package com.raltatia;

import android.os.SystemClock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThroughputSampler extends BaseSampler {
    /**
     * Holds one HostSamples.Holder per host, added by start in host order.
     */
    public ArrayList samples;
    /**
     * Receives only unexpected errors; while it is null those errors are just recorded in the
     * logger.
     */
    public ThroughputSampler.SamplerListener listener;
    public List<HostConfig> hosts;
    /**
     * The number of attempts each host thread makes before it counts itself done.
     */
    public int packetCount;
    public final long intervalMillis;
    /**
     * Used as the connect timeout for HEAD requests; the socket path calls connect without a
     * timeout argument.
     */
    public final int timeoutMillis;
    public Timer timer;
    public AtomicBoolean running;
    public VideoTaskScheduler logger;
    /**
     * Base for elapsedMillis; it is 0 until start runs, so any time logged before then is measured
     * from boot.
     */
    public long startTimeMillis;
    public int failureCount;
    public ResourceReleaser resultSink;
    public Call resourceReleaser;

    public ThroughputSampler(long id, int retries, SamplerConfig config, VideoTaskScheduler logger, ResourceReleaser resultSink, Call resourceReleaser) {
        super(id, retries, config);
        this.samples = new ArrayList();
        this.listener = null;
        this.running = new AtomicBoolean(false);
        this.startTimeMillis = 0L;
        this.failureCount = 0;
        this.hosts = config.getHosts();
        this.packetCount = config.getPacketCount();
        this.intervalMillis = config.getIntervalMillis();
        this.timeoutMillis = config.getTimeoutMillis();
        this.logger = logger;
        this.resultSink = resultSink;
        this.resourceReleaser = resourceReleaser;
    }

    // Starts one sampling thread per host; samples holds one HostSamples.Holder per host.
    public final void start() {
        this.running.set(true);
        // The start time is set before any event is logged or any thread starts, so every logged
        // offset shares one base.
        this.startTimeMillis = SystemClock.elapsedRealtime();
        this.timer = new Timer();
        this.logState("START", null);
        // The count is set before the first thread starts, so a thread that finishes early cannot
        // bring it to zero while others are still being launched.
        this.activeThreadCount = this.hosts.size();
        for (HostConfig host : this.hosts) {
            HostSamples.Holder holder = new HostSamples.Holder(host);
            this.samples.add(holder);
            new Thread(new SampleRunnable(holder)).start();
        }
    }

    // When the last sampling thread is done, restarts the timer and runs the completion task right away.
    public static void scheduleNextRun(ThroughputSampler sampler) {
        // Only the call that brings the count to zero goes on to schedule completion; earlier
        // threads just decrement it.
        if (--sampler.activeThreadCount == 0) {
            Timer currentTimer = sampler.timer;
            // The timer is null only before start runs, and in that case nothing is scheduled.
            if (currentTimer != null) {
                currentTimer.cancel();
                Timer newTimer = sampler.timer = new Timer();
                try {
                    // A delay of 0 runs the completion task as soon as possible on the new timer's
                    // own thread, not on the sampling thread.
                    newTimer.schedule(new SamplerCompletionTask(sampler), 0L);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final String stop() {
        if (this.resultSink != null) {
            this.resultSink.release();
        }

        if (this.resourceReleaser != null) {
            this.resourceReleaser.cancel();
        }

        this.logState("STOP", null);
        // The STOP event has already been passed to the logger, so the serialized output is
        // produced after it.
        return this.logger.serialize();
    }

    public final int getPort(URL url) {
        int port = url.getPort();
        if (port != -1) {
            return port;
        } else {
            return url.getProtocol().equals("https") ? 443 : 80;
        }
    }

    public final HttpURLConnection openHeadConnection(String url) throws IOException {
        URL u = new URL(url);
        URLConnection c = u.openConnection();
        HttpURLConnection connection = (HttpURLConnection)c;
        connection.setRequestProperty("User-Agent", "Android Application:");
        // The HEAD request asks the server to close the connection after replying.
        connection.setRequestMethod("HEAD");
        connection.setRequestProperty("Connection", "close");
        connection.setConnectTimeout(this.timeoutMillis);
        // The read timeout is fixed at 1000 ms no matter what the configuration says.
        connection.setReadTimeout(1000);
        // Redirects are not followed, so a redirecting host is timed on its own response.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    public final void logState(String event, LogEvent.Attribute[] extras) {
        this.logger.recordEvent(event, extras, this.elapsedMillis());
    }

    public final long elapsedMillis() {
        return SystemClock.elapsedRealtime() - this.startTimeMillis;
    }

    public interface SamplerListener {
        void onComplete();

        void onError(Exception exception);
    }

    public final class SampleRunnable implements Runnable {
        public HostSamples.Holder hostHolder;

        public SampleRunnable(HostSamples.Holder hostHolder) {
            this.hostHolder = hostHolder;
        }

        @Override
        public final void run() {
            int sent = 0;
            String threadName = Thread.currentThread().getName();
            LogEvent.Attribute[] samplerStartedFields = new LogEvent.Attribute[]{new LogEvent.Attribute("THREAD_NAME", threadName)};
            ThroughputSampler.this.logState("THREAD_STARTED", samplerStartedFields);

            // The loop ends on interrupt, on cancellation, or once packetCount attempts have been
            // made, whichever comes first.
            while(!Thread.currentThread().isInterrupted() && !ThroughputSampler.this.cancelled && sent < ThroughputSampler.this.packetCount) {
                String hostUrl = this.hostHolder.host.url;
                HttpURLConnection connection = null;
                URL url;

                long elapsed;
                try {
                    url = new URL(hostUrl);
                } catch (MalformedURLException malformedException) {
                    ThroughputSampler.this.logger.recordException(malformedException, ThroughputSampler.this.elapsedMillis());
                    url = null;
                } catch (Exception urlException) {
                    elapsed = ThroughputSampler.this.elapsedMillis();
                    ThroughputSampler.this.logger.recordException(urlException, elapsed);
                    SamplerListener currentListener = ThroughputSampler.this.listener;
                    if (currentListener != null) {
                        currentListener.onError(urlException);
                    }
                    url = null;
                }

                // With a null url the HEAD branch tries to open the same string, fails again with
                // an IOException that is logged, and leaves result at -1.
                boolean isHttps = url != null && url.getProtocol().equals("https");
                // -1 marks a failed attempt and stays unless a connect completes.
                long result = -1L;
                if (isHttps) {
                    Socket socket = new Socket();

                    try {
                        URL myUrl = new URL(hostUrl);
                        // The address is built after this first reading, so the host lookup done
                        // by the InetSocketAddress constructor falls inside the timed span.
                        long start = NanoClock.now();
                        socket.connect(new InetSocketAddress(myUrl.getHost(), ThroughputSampler.this.getPort(myUrl)));
                        elapsed = NanoClock.now();
                        result = elapsed - start;
                    } catch (MalformedURLException | UnknownHostException | IllegalArgumentException |
                             IllegalBlockingModeException | SecurityException connectException) {
                        long errorTime = ThroughputSampler.this.elapsedMillis();
                        ThroughputSampler.this.logger.recordException(connectException, errorTime);
                    } catch (IOException ioException) {
                        long errorTime = ThroughputSampler.this.elapsedMillis();
                        ThroughputSampler.this.logger.recordException(ioException, errorTime);
                    } catch (Exception unexpectedException) {
                        elapsed = ThroughputSampler.this.elapsedMillis();
                        ThroughputSampler.this.logger.recordException(unexpectedException, elapsed);
                        SamplerListener currentListener = ThroughputSampler.this.listener;
                        if (currentListener != null) {
                            currentListener.onError(unexpectedException);
                        }
                    } finally {
                        try {
                            // Closing in finally releases the socket whether or not the connect
                            // worked.
                            socket.close();
                        } catch (IOException ignored) {
                        }

                    }
                } else {
                    try {
                        connection = ThroughputSampler.this.openHeadConnection(hostUrl);
                        long start = NanoClock.now();
                        // connect opens the connection, and the second reading is taken before
                        // getResponseCode sends the request, so the status exchange is not part of
                        // the timing.
                        connection.connect();
                        elapsed = NanoClock.now();
                        // A response code of -1 means no valid HTTP status came back, so the
                        // timing is discarded and result stays -1.
                        if (connection.getResponseCode() != -1) {
                            result = elapsed - start;
                        }
                    } catch (IOException | ArrayIndexOutOfBoundsException |
                             IllegalArgumentException | IllegalStateException connectionException) {
                        elapsed = ThroughputSampler.this.elapsedMillis();
                        ThroughputSampler.this.logger.recordException(connectionException, elapsed);
                    } catch (Exception unexpectedException) {
                        elapsed = ThroughputSampler.this.elapsedMillis();
                        ThroughputSampler.this.logger.recordException(unexpectedException, elapsed);
                        SamplerListener currentListener = ThroughputSampler.this.listener;
                        if (currentListener != null) {
                            currentListener.onError(unexpectedException);
                        }
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }

                    }
                }

                // Dividing by 1,000,000 gives the stored value: a difference of 25,000,000 becomes
                // 25.0, and a failed attempt becomes -1 / 1,000,000, or -0.000001.
                float sample = (float)result / 1000000.0F;
                HostSamples.Holder holder = this.hostHolder;
                String hostName = holder.host.name;
                holder.samples.add(Float.valueOf(sample));
                ++sent;
                ThroughputSampler.this.notifyProgress();
                // The pause follows every attempt, failed or not, so each host's attempts are
                // spaced by at least intervalMillis.
                Threads.sleep(ThroughputSampler.this.intervalMillis);
            }

            // A thread stopped early by cancellation or interrupt never decrements the shared
            // count, so completion is scheduled only when every host thread made all its attempts.
            if (sent == ThroughputSampler.this.packetCount && !ThroughputSampler.this.cancelled) {
                ThroughputSampler.scheduleNextRun(ThroughputSampler.this);
            }

            ThroughputSampler.this.logState("THREAD_FINISHED", samplerStartedFields);
        }
    }
}
