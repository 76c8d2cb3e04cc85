/*
 * Empty final subclass of CallerConfig that adds no members or behaviour.
 */
package com.calldorado.lookup.dao2;

import com.calldorado.lookup.cache.CallerConfig;

public final class EmendateDatabase extends CallerConfig {
}
