/*
 * Banner sizes that a profile's size string is matched against by name.
 */
package com.calldorado.base.models;

public enum BannerSize {
    BANNER,
    LARGE_BANNER,
    MEDIUM_RECTANGLE,
    FULL_BANNER,
    LEADERBOARD
}
