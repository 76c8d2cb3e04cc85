// Stand-in for Kochava core's ProfileException (library not served on Maven).
package com.kochava.core.profile.internal;

public final class ProfileException extends Exception {
    public ProfileException(String message) {
        super(message);
    }
}
