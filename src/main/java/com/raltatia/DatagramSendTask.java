package com.raltatia;

import java.nio.channels.DatagramChannel;

/**
 * Counts datagram records until the target count is reached.
 */
public final class DatagramSendTask extends DatagramTask {
    public int sentCount = 0;
    public int targetCount;

    public DatagramSendTask(SendParameters sendParameters, DatagramChannel channel, TestTimer testTimer, DatagramEventListener eventListener) {
        super(sendParameters, channel, testTimer, eventListener);
        int dataSize = sendParameters.getDataSize();
        int repeat = sendParameters.getRepeatCount();
        // Target is dataSize times repeat, e.g. 10 × 3 = 30 records; if either is 0, hasRemaining
        // is false from the start.
        targetCount = dataSize * repeat;
    }

    /**
     * Adds the record and counts it.
     */
    @Override
    public final void addRecord(TransferEvent transferEvent) {
        records.add(transferEvent);
        sentCount++;
    }

    /**
     * @return true if more packets should be sent, false otherwise.
     */
    @Override
    public final boolean hasRemaining() {
        // Setting the stopped flag ends sending before the target is reached.
        return sentCount < targetCount && !stopped.get();
    }
}
