/*
 * Abstract base for result markers; its constructor passes null to CallerConfig.
 */
package com.calldorado.lookup.state.base;

import com.calldorado.lookup.cache.CallerConfig;

public abstract class LookupResult extends CallerConfig {
    public LookupResult() {
        super(null);
    }
}
