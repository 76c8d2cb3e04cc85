/*
 * Holds a single DeviceCapabilities reference that is fixed once constructed.
 */
package com.raltatia;

public final class DataSourceHolder {
    public final DeviceCapabilities source;

    public DataSourceHolder(DeviceCapabilities source) {
        this.source = source;
    }
}
