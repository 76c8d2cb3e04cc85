/*
 * CallerConfig subtype with no members beyond those it inherits.
 */
package com.calldorado.lookup.state.model;

import com.calldorado.lookup.cache.CallerConfig;

public final class CachedResult extends CallerConfig {
}
