/*
 * Maps an index to one of three AdType2 singletons: 0 gives ConfigDefaults, 1 gives
 * ConnectionStatusConnected and 2 gives ConnectionStatusDisconnected. Any other index throws
 * IndexOutOfBoundsException, and the list is rebuilt on every call.
 */
package com.calldorado.lookup.dispatch2;

import com.calldorado.lookup.cache.adkinds.AdType2;
import com.calldorado.lookup.cache.adkinds.ConfigDefaults;
import com.calldorado.lookup.cache.adkinds.ConnectionStatusConnected;
import com.calldorado.lookup.cache.adkinds.ConnectionStatusDisconnected;

import kotlin.collections.CollectionsKt;

public final class ItemPicker {

    public final AdType2 pickItem(int i) {
        return (AdType2) CollectionsKt.listOf(new AdType2[]{ConfigDefaults.INSTANCE, ConnectionStatusConnected.INSTANCE, ConnectionStatusDisconnected.INSTANCE}).get(i);
    }
}
