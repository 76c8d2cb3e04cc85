/*
 * Holds the Settings instance passed at construction, under the name triggerSource.
 */
package com.raltatia;

public final class TriggerHolder {
    public final Settings triggerSource;

    public TriggerHolder(Settings triggerSource) {
        this.triggerSource = triggerSource;
    }
}
