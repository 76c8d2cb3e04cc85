package com.calldorado.optin.model

enum class PrivacyRegulation {
    // California
    CCPA,
    // Colorado
    CPA,
    // Connecticut
    CTDPA,
    // Virginia
    VCDPA,
    // default case, acts as null regularion. Add new values above this case
    NONE;

    companion object {
        /**
         * Matches case-insensitively, so "ccpa" gives CCPA; an unknown or empty name gives NONE
         * instead of throwing.
         */
        fun fromName(name: String): PrivacyRegulation {
            for (value in values())
                if (value.name.equals(name, true))
                    return value
            return NONE
        }
    }
}
