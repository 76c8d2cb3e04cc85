/*
 * Contract for objects whose enabled flag can be read and changed.
 */
package com.raltatia;

public interface Toggleable {
    boolean getEnabled();

    void setEnabled(boolean enabled);
}
