/*
 * Immutable wrapper that holds one SdkComponents reference for the code that needs it.
 */
package com.raltatia;

public final class ConfigHolder2 {
    public final SdkComponents config;

    public ConfigHolder2(SdkComponents sdkComponents) {
        this.config = sdkComponents;
    }
}
