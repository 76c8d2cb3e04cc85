/*
 * Builds lookup tables that turn enum constants into small case numbers. Each array is indexed by
 * a constant's ordinal and holds 1, 2 or 3 for the constants listed. All filling happens once in
 * the static initializer, so every table is complete before any read.
 */
package com.raltatia;

public final class EnumSwitchMaps {
  /**
   * Sized from TransportType.values() so every ordinal is a valid index; CELL maps to 1, WIFI to
   * 2, and any other constant keeps the default 0, which matches none of the numbered cases.
   */
  public static final int[] $SwitchMap$com$raltatia$TransportType = new int[TransportType.values().length];
  /**
   * Left unassigned here; being final, each of these must be assigned exactly once in the static
   * block before class initialization ends.
   */
  public static final int[] $SwitchMap$com$raltatia$TrafficDirection;
  public static final int[] $SwitchMap$com$raltatia$TrafficDirection$;
  public static final int[] $SwitchMap$com$raltatia$TrafficMetric;
  public static final int[] $SwitchMap$com$raltatia$TrafficMetric$;
  public static final int[] $SwitchMap$com$raltatia$TrafficMetric$$;
  public static final int[] $SwitchMap$com$raltatia$TrafficMetric$$$;

  static {
    $SwitchMap$com$raltatia$TransportType[TransportType.CELL.ordinal()] = 1;
    $SwitchMap$com$raltatia$TransportType[TransportType.WIFI.ordinal()] = 2;
    // TX and RX are read once and reused for both TrafficDirection arrays. The four
    // TrafficMetric arrays below all hold the same mapping: BYTES 1, PACKETS 2, DROPPED 3.
    $SwitchMap$com$raltatia$TrafficDirection = new int[TrafficDirection.values().length];
    TrafficDirection tx = TrafficDirection.TX;
    $SwitchMap$com$raltatia$TrafficDirection[tx.ordinal()] = 1;
    TrafficDirection rx = TrafficDirection.RX;
    $SwitchMap$com$raltatia$TrafficDirection[rx.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficDirection$ = new int[TrafficDirection.values().length];
    $SwitchMap$com$raltatia$TrafficDirection$[tx.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficDirection$[rx.ordinal()] = 2;
    // Example: if BYTES, PACKETS and DROPPED sit at ordinals 0, 1 and 2, this array reads [1, 2,
    // 3]; a fourth TrafficMetric constant would get 0.
    $SwitchMap$com$raltatia$TrafficMetric = new int[TrafficMetric.values().length];
    TrafficMetric bytes = TrafficMetric.BYTES;
    $SwitchMap$com$raltatia$TrafficMetric[bytes.ordinal()] = 1;
    TrafficMetric packets = TrafficMetric.PACKETS;
    $SwitchMap$com$raltatia$TrafficMetric[packets.ordinal()] = 2;
    TrafficMetric dropped = TrafficMetric.DROPPED;
    $SwitchMap$com$raltatia$TrafficMetric[dropped.ordinal()] = 3;
    $SwitchMap$com$raltatia$TrafficMetric$ = new int[TrafficMetric.values().length];
    $SwitchMap$com$raltatia$TrafficMetric$[bytes.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficMetric$[packets.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficMetric$[dropped.ordinal()] = 3;
    $SwitchMap$com$raltatia$TrafficMetric$$ = new int[TrafficMetric.values().length];
    $SwitchMap$com$raltatia$TrafficMetric$$[bytes.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficMetric$$[packets.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficMetric$$[dropped.ordinal()] = 3;
    $SwitchMap$com$raltatia$TrafficMetric$$$ = new int[TrafficMetric.values().length];
    $SwitchMap$com$raltatia$TrafficMetric$$$[bytes.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficMetric$$$[packets.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficMetric$$$[dropped.ordinal()] = 3;
  }
}
