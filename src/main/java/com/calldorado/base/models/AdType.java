/*
 * Ad formats a profile can request, read from config by upper-cased name.
 */
package com.calldorado.base.models;

public enum AdType {
    BANNER,
    NATIVE,
    INTERSTITIAL,
    REWARDED,
    APPOPEN
}
