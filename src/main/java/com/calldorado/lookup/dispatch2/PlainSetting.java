/*
 * CallerConfig subtype with no members, which EntityResolver routes to the contact DAO getter.
 */
package com.calldorado.lookup.dispatch2;

import com.calldorado.lookup.cache.CallerConfig;

public final class PlainSetting extends CallerConfig {
}
