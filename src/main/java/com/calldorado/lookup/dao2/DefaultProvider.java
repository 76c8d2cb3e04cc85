/*
 * Exposes one shared ProviderFactory instance through INSTANCE, with no behaviour of its own.
 */
package com.calldorado.lookup.dao2;

import com.calldorado.lookup.dispatch2.provider.ProviderFactory;

public final class DefaultProvider implements ProviderFactory {
    public static final DefaultProvider INSTANCE = new DefaultProvider();
}
