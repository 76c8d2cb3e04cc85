/*
 * Debounces timeouts for each connectivity event kind, using one listener and one pending future
 * per kind on a shared executor. resetTimeout cancels that kind's pending wait and submits a new
 * one, so the listener fires only after 4000 ms pass with no further reset for that kind. When a
 * wait completes, it calls the kind's listener if one is set and then nulls the kind's future
 * field. Event kinds outside the five handled cases fall to the default branches and are ignored.
 */
package com.raltatia;

import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public final class EventTimeoutScheduler {
    /**
     * Listeners for each kind may stay null; a finished wait then skips the callback but still
     * clears its future field.
     */
    public TimeoutListener connectionListener;
    public TimeoutListener downloadListener;
    public TimeoutListener pingListener;
    public TimeoutListener uploadListener;
    public TimeoutListener dataTrafficListener;
    /**
     * Pending wait for each kind. resetTimeout passes it back into scheduleTimeout so that a newer
     * reset can cancel it, and the task nulls it after a full wait.
     */
    public Future<?> connectionFuture;
    public Future<?> downloadFuture;
    public Future<?> pingFuture;
    public Future<?> uploadFuture;
    public Future<?> dataTrafficFuture;
    public final long timeoutMillis;
    public final ThreadPoolExecutor executor;

    public EventTimeoutScheduler(ThreadPoolExecutor threadPoolExecutor) {
        timeoutMillis = 4000L;
        this.executor = threadPoolExecutor;
    }

    /**
     * Returns the future of the newly submitted wait; the caller must store it so that the next
     * call for the same kind can cancel it.
     */
    public final Future<?> scheduleTimeout(final ConnectivityEvent c, Future<?> future) {
        if (future != null) {
            Objects.toString(c);
            // Passing true interrupts an earlier task that is still sleeping. Its sleep then
            // throws, so that task skips both its listener call and its field clearing.
            future.cancel(true);
        }
        return this.executor.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    LogBuilder.of("Start wait time for ").append(c);
                    Thread.sleep(EventTimeoutScheduler.this.timeoutMillis);
                    Objects.toString(c);
                    EventTimeoutScheduler scheduler = EventTimeoutScheduler.this;
                    TimeoutListener listener;
                    switch (c) {
                        case CONNECTION:
                            listener = scheduler.connectionListener;
                            if (listener != null) {
                                listener.onTimeout();
                            }
                            break;
                        case DOWNLOAD:
                            listener = scheduler.downloadListener;
                            if (listener != null) {
                                listener.onTimeout();
                            }
                            break;
                        case PING:
                            listener = scheduler.pingListener;
                            if (listener != null) {
                                listener.onTimeout();
                            }
                            break;
                        case UPLOAD:
                            listener = scheduler.uploadListener;
                            if (listener != null) {
                                listener.onTimeout();
                            }
                            break;
                        case DATA_TRAFFIC:
                            listener = scheduler.dataTrafficListener;
                            if (listener != null) {
                                listener.onTimeout();
                            }
                            break;
                        default:
                            break;
                    }
                    // This clearing is reached only after an uninterrupted sleep and the listener
                    // call; a cancelled wait leaves the field to whatever the newer reset stored.
                    LogBuilder.of("Clear ").append(c).append(" event");
                    switch (c) {
                        case CONNECTION:
                            scheduler.connectionFuture = null;
                            break;
                        case DOWNLOAD:
                            scheduler.downloadFuture = null;
                            break;
                        case PING:
                            scheduler.pingFuture = null;
                            break;
                        case UPLOAD:
                            scheduler.uploadFuture = null;
                            break;
                        case DATA_TRAFFIC:
                            scheduler.dataTrafficFuture = null;
                            break;
                        default:
                            break;
                    }
                } catch (Throwable thrown) {
                    // The throwable leaves run unchanged. Because the task went through submit, it
                    // is captured in the returned Future instead of reaching the pool thread.
                    throw rethrow(thrown);
                }
            }

            // Rethrows checked exceptions such as InterruptedException unchanged
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is erased, so this cast checks nothing at runtime, and the generic throws
                // clause lets run rethrow a checked type it does not declare.
                throw (T) thrown;
            }
        });
    }

    public final void setConnectionListener(TimeoutListener a) {
        this.connectionListener = a;
    }

    /**
     * Restarts the 4000 ms countdown for c. For example, resets at 0 ms and 3000 ms cancel the
     * first wait, so the listener fires once, at about 7000 ms.
     */
    public final void resetTimeout(ConnectivityEvent c) {
        Objects.toString(c);
        switch (c) {
            case CONNECTION:
                this.connectionFuture = scheduleTimeout(c, this.connectionFuture);
                break;
            case DOWNLOAD:
                this.downloadFuture = scheduleTimeout(c, this.downloadFuture);
                break;
            case PING:
                this.pingFuture = scheduleTimeout(c, this.pingFuture);
                break;
            case UPLOAD:
                this.uploadFuture = scheduleTimeout(c, this.uploadFuture);
                break;
            case DATA_TRAFFIC:
                this.dataTrafficFuture = scheduleTimeout(c, this.dataTrafficFuture);
                break;
            default:
                break;
        }
    }

    public final void setDataTrafficListener(TimeoutListener e) {
        this.dataTrafficListener = e;
    }

    public final void setUploadListener(TimeoutListener d) {
        this.uploadListener = d;
    }

    public final void setDownloadListener(TimeoutListener b) {
        this.downloadListener = b;
    }

    public final void setPingListener(TimeoutListener c) {
        this.pingListener = c;
    }
}
