/*
 * Routes task lifecycle events to three listeners and keeps started events in a buffer.
 * prepareNext copies an event into a start event given TaskState.READY, buffers it and announces
 * it to the head and long listeners. process announces the stop to those two listeners and stops
 * the completion tracker for tracked events. It may then pass a continuous event to the tail
 * listener, and finally drops the event from the buffer.
 */
package com.raltatia;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TestResultPipeline {
    public final TaskListener headFilter;
    public final TaskListener longPipeline;
    public final TaskListener tailFilter;
    public final ResultStore store;
    public final ResultBuffer buffer;
    public final CompletionTracker completionTracker;

    public TestResultPipeline(TaskListener taskListener, TaskListener longListener, TaskListener afterLongListener, ResultStore store, ResultBuffer buffer, CompletionTracker completionTracker) {
        this.headFilter = taskListener;
        this.longPipeline = longListener;
        this.tailFilter = afterLongListener;
        this.store = store;
        this.buffer = buffer;
        this.completionTracker = completionTracker;
        StringBuilder message = LogBuilder.start("Using ");
        message.append(longListener.getClass().getSimpleName());
        message.append(" for the long pipeline");
    }

    public final void onFirstRun(Event2 event) {
        if (event.isTracked) {
            event.getName();
            // A tracked event's first run marks the completion tracker active, and process stops
            // it again.
            this.completionTracker.active.set(true);
        }
    }

    public final void process(Event2 event) {
        event.getName();
        (headFilter).onTaskStopped(event);
        (longPipeline).onTaskStopped(event);
        if (event.isTracked) {
            event.getName();
            this.completionTracker.stop();
        }
        if (event.mode.isContinuous()) {
            int count = 0;
            List<Event2> list = buffer.getAll();
            boolean z = list instanceof Collection;
            if (!z || !list.isEmpty()) {
                Iterator<Event2> it = list.iterator();
                while (it.hasNext()) {
                    // Counts buffered events in continuous mode; if the count wraps to a negative
                    // value, it throws instead of going unnoticed.
                    if (it.next().mode.isContinuous() && (count = count + 1) < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
            event.getName();
            // Removal comes last, so a buffered copy of this event is still counted; the tail
            // listener runs only when exactly one continuous event is buffered, not when two or
            // more are.
            if (count == 1) {
                event.getName();
                (tailFilter).onTaskStopped(event);
            }
        } else {
            event.getName();
        }
        buffer.remove(event);
    }

    public final Event2 prepareNext(Event2 event) {
        event.getName();
        Event2 start = Event2.copy(event, 0L, null, null, null, null, null, null, false, 268304383);
        start = Event2.copy(start, 0L, null, null, null, null, null, TaskState.READY, false, 268402687);
        // Buffered before the listeners hear of it, so a buffer read during those calls already
        // sees it.
        buffer.add(start);
        headFilter.onTaskStarted(start);
        (longPipeline).onTaskStarted(start);
        return start;
    }
}
