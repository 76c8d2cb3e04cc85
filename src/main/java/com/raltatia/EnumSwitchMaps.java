package com.raltatia;

/**
 * Each array maps an enum constant's ordinal to a case number starting at 1. A constant never
 * assigned here keeps 0. The arrays are sized from values().length, so a new constant cannot
 * overflow the index, but it falls to 0 until it is given an entry.
 */
public final class EnumSwitchMaps {
  public static final int[] $SwitchMap$com$raltatia$TransportType = new int[TransportType.values().length];
  public static final int[] $SwitchMap$com$raltatia$TrafficDirection;
  public static final int[] $SwitchMap$com$raltatia$TrafficDirection$;
  public static final int[] $SwitchMap$com$raltatia$TrafficStatType;
  public static final int[] $SwitchMap$com$raltatia$TrafficStatType$;
  public static final int[] $SwitchMap$com$raltatia$TrafficStatType$$;
  public static final int[] $SwitchMap$com$raltatia$TrafficStatType$$$;

  static {
    $SwitchMap$com$raltatia$TransportType[TransportType.CELL.ordinal()] = 1;
    $SwitchMap$com$raltatia$TransportType[TransportType.WIFI.ordinal()] = 2;
    // TX and RX are read once and reused for both TrafficDirection arrays. The four
    // TrafficStatType arrays below all hold the same mapping: BYTES 1, PACKETS 2, DROPPED 3.
    $SwitchMap$com$raltatia$TrafficDirection = new int[TrafficDirection.values().length];
    TrafficDirection tx = TrafficDirection.TX;
    $SwitchMap$com$raltatia$TrafficDirection[tx.ordinal()] = 1;
    TrafficDirection rx = TrafficDirection.RX;
    $SwitchMap$com$raltatia$TrafficDirection[rx.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficDirection$ = new int[TrafficDirection.values().length];
    $SwitchMap$com$raltatia$TrafficDirection$[tx.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficDirection$[rx.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficStatType = new int[TrafficStatType.values().length];
    TrafficStatType bytes = TrafficStatType.BYTES;
    $SwitchMap$com$raltatia$TrafficStatType[bytes.ordinal()] = 1;
    TrafficStatType packets = TrafficStatType.PACKETS;
    $SwitchMap$com$raltatia$TrafficStatType[packets.ordinal()] = 2;
    TrafficStatType dropped = TrafficStatType.DROPPED;
    $SwitchMap$com$raltatia$TrafficStatType[dropped.ordinal()] = 3;
    $SwitchMap$com$raltatia$TrafficStatType$ = new int[TrafficStatType.values().length];
    $SwitchMap$com$raltatia$TrafficStatType$[bytes.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficStatType$[packets.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficStatType$[dropped.ordinal()] = 3;
    $SwitchMap$com$raltatia$TrafficStatType$$ = new int[TrafficStatType.values().length];
    $SwitchMap$com$raltatia$TrafficStatType$$[bytes.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficStatType$$[packets.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficStatType$$[dropped.ordinal()] = 3;
    $SwitchMap$com$raltatia$TrafficStatType$$$ = new int[TrafficStatType.values().length];
    $SwitchMap$com$raltatia$TrafficStatType$$$[bytes.ordinal()] = 1;
    $SwitchMap$com$raltatia$TrafficStatType$$$[packets.ordinal()] = 2;
    $SwitchMap$com$raltatia$TrafficStatType$$$[dropped.ordinal()] = 3;
  }
}
