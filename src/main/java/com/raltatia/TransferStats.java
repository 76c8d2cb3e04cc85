/*
 * Mutable rate bounds and start and end times; endTime starts at -1.
 */
package com.raltatia;

public final class TransferStats {
  public double minRate;
  public double maxRate;
  public long startTime;
  public long endTime = -1L;
}
