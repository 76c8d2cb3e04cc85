/*
 * Holds one SdkComponent reference, fixed at construction.
 */
package com.raltatia;

public final class SdkComponentHolder {
    public final SdkComponent component;

    public SdkComponentHolder(SdkComponent component) {
        this.component = component;
    }
}
