/*
 * Immutable pair of a string name and a boolean value.
 */
package com.raltatia;

public final class StringFlagPair {
    public final String name;
    public final boolean value;

    public StringFlagPair(String name, boolean value) {
        this.name = name;
        this.value = value;
    }
}
