/*
 * A CallerConfig subtype adding no fields or behaviour of its own.
 */
package com.calldorado.lookup.cache6;

import com.calldorado.lookup.cache.CallerConfig;

public final class EmptyLookupState extends CallerConfig {
}
