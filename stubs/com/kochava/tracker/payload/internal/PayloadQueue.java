// Stand-in for the Kochava tracker's PayloadQueue (library not served on Maven): payloads waiting
// to be sent, oldest first.
package com.kochava.tracker.payload.internal;

import androidx.annotation.NonNull;

public interface PayloadQueue {
    /** Adds at the end; false when the queue is full. */
    boolean add(@NonNull Payload payload);

    int length();
}
