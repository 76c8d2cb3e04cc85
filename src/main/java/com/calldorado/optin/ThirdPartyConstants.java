package com.calldorado.optin;

/**
 * Names of the third-party data providers the user's consent covers.
 */
public final class ThirdPartyConstants {

    public enum Providers {
        OPEN_SIGNAL,
        ELNEZO,
        OUTLOGIC,
        CELLREBEL,
        TUTELA,
        OOKLA,
        TENJIN,
        P3
    }

    private ThirdPartyConstants() {
    }
}
