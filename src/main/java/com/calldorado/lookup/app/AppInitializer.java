/*
 * Stores the application context and CacheMapProvider.INSTANCE in static fields of other classes.
 * It then hands a new InitializeTask to j.d with BackgroundScope, but only when
 * ConnectivityChecker.isConnected() returns false.
 */
package com.calldorado.lookup.app;

import android.content.Context;

import com.calldorado.lookup.config3.LookupCodec;
import com.calldorado.lookup.core.network.ConnectivityChecker;
import com.calldorado.lookup.dao.BackgroundScope;
import com.calldorado.lookup.receiver.AppContextHolder;
import com.calldorado.lookup.receiver.CacheMapProvider;

import kotlinx.coroutines.j;

public abstract class AppInitializer {
    public static final void initialize(Context context) {
        // The application context is stored instead of the argument, so the static field does not
        // keep an activity alive.
        AppContextHolder.appContext = context.getApplicationContext();
        LookupCodec.mapProvider = CacheMapProvider.INSTANCE;
        if (!ConnectivityChecker.isConnected()) {
            j.d(BackgroundScope.INSTANCE, null, null, new InitializeTask(context, null), 3, null);
        }
    }
}
