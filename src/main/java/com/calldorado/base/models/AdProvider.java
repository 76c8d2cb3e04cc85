package com.calldorado.base.models;

/**
 * Provider names as the ad config writes them.
 */
public enum AdProvider {
    dfp,
    dfp_open_bidding,
    applovin
}
