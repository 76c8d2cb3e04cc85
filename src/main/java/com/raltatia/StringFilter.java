package com.raltatia;

/**
 * Decides whether a string is accepted.
 */
public interface StringFilter {
    boolean accept(String str);
}
