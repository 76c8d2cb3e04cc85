/*
 * Declares Koin bindings: one shared SearchRepository, and a new WicController, WicOverlay or
 * NetworkMonitor for each request.
 */
package com.calldorado.sdk.di

import android.view.WindowManager
import com.calldorado.base.network.NetworkManager
import com.calldorado.base.network.NetworkMonitor
import com.calldorado.sdk.services.CalldoradoForegroundService
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.wic.WicController
import com.calldorado.sdk.ui.ui.wic.WicOverlay
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val module = module {
    // Its first two constructor arguments are resolved by type from other definitions.
    single {
        SearchRepository(
            get(),
            get(),
            androidContext()
        )
    }
    // The caller must pass the service as a parameter when resolving.
    factory { (service: CalldoradoForegroundService) ->
        WicController(
            androidContext(),
            service
        )
    }
    factory { (manager: WindowManager) -> WicOverlay(androidContext(), manager) }
    // Bound only to the NetworkMonitor type.
    factory<NetworkMonitor> { NetworkManager(androidContext()) }
}
