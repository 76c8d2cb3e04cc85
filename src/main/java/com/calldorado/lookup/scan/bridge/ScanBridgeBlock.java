/*
 * Empty subclass of CallerConfig that adds no fields or behaviour.
 */
package com.calldorado.lookup.scan.bridge;

import com.calldorado.lookup.cache.CallerConfig;

public final class ScanBridgeBlock extends CallerConfig {

}
