package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's AdSettings (the SDK is not served here): it keeps the data
 * processing options that the app sets after the opt-in.
 */
public final class AdSettings {

    private static String[] dataProcessingOptions = new String[0];

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options.clone();
    }
}
