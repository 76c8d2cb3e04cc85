package com.calldorado.sdk;

/**
 * Build constants of the SDK module. The Umlaut key is not part of the sources; it is empty until one is set.
 */
public final class BuildConfig {
    public static final String UMLAUT_API_KEY = "";
}
