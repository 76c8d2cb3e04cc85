/*
 * A trigger that takes its key from the connection change type it is built with and accepts every
 * event it is asked about.
 */
package com.raltatia;

public final class ConfigProvider extends Trigger {
    public final TriggerType config;

    public ConfigProvider(ConnectionChangeType connectionChangeType, ConnectionChangeSource connectionChangeSource) {
        super(connectionChangeSource);
        this.config = connectionChangeType.toTriggerType();
    }

    @Override
    public final boolean isSatisfied(Event2 t) {
        return true;
    }

    @Override
    public final TriggerType getKey() {
        return this.config;
    }
}
