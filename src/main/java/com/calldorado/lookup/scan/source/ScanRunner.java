/*
 * Builds a lookup record from a Bluetooth LE scan result by forwarding to
 * ScanRecordFactory.buildRecordAsync with the tag "crosspost" and a new CrosspostBlock made from
 * the held LazyHolders.
 */
package com.calldorado.lookup.scan.source;

import android.bluetooth.le.ScanResult;

import com.calldorado.lookup.bluetooth.scan.ScanRecordFactory;
import com.calldorado.lookup.dao2.records.LookupRecord;
import com.calldorado.lookup.dispatch2.LazyHolders;

import kotlin.coroutines.Continuation;

public final class ScanRunner {
    public final LazyHolders source;

    public ScanRunner(LazyHolders source) {
        this.source = source;
    }


    /**
     * Follows the Kotlin suspend convention: it returns either the record or the
     * coroutine-suspended marker, and in the latter case the result reaches lease later. The
     * literal true and the tag are the same on every call; the other arguments pass through
     * unchanged.
     */
    public final Object loadCrosspost(ScanResult beacon, long tier, long configFlow, Long start,
                                      long deadline, Continuation<? super LookupRecord> lease) {
        LazyHolders holders = source;
        return ScanRecordFactory.buildRecordAsync(beacon, tier, configFlow,
                start, true, "crosspost", new CrosspostBlock(holders, null), deadline, lease);
    }
}
