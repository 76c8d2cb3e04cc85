package com.raltatia;

/**
 * Sent (TX) or received (RX) traffic.
 */
public enum TrafficDirection {
    TX,
    RX
}
