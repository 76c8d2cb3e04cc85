/*
 * Suspendable action that also hands out its ScanRepository through getSettings.
 */
package com.calldorado.lookup.config.provider;

import com.calldorado.lookup.cache2.ScanRepository;
import com.calldorado.lookup.dispatch2.keys.checks.actions.SuspendableAction;

public interface ConfigProvider extends SuspendableAction {
    ScanRepository getSettings();
}
