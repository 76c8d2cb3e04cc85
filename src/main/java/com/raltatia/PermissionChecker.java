package com.raltatia;

/**
 * Whether the permission a reader needs is granted.
 */
public interface PermissionChecker {
    boolean isGranted();
}
