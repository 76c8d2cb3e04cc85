/*
 * Holds the lookup components as nullable fields, each filled in by its own init method. An init
 * method installs a no-op implementation when its config flag is off, and otherwise builds the
 * real one through a factory. Factories receive the values that other fields hold at that moment,
 * which are null if those fields have not been initialised yet, so the call order matters. The
 * store, event tracker and lookup service are set only once. The remaining init methods overwrite
 * their field on every call.
 */
package com.calldorado.lookup.config3

import android.content.Context
import com.calldorado.lookup.base.EmptyStore
import com.calldorado.lookup.base.NoOpFeatureModule
import com.calldorado.lookup.base.component.FeatureModule
import com.calldorado.lookup.base.component.factory.FeatureModuleFactory
import com.calldorado.lookup.base.component.factory.store.LocalStore
import com.calldorado.lookup.config.SessionConfig
import com.calldorado.lookup.config.remote.model.RemoteConfig
import com.calldorado.lookup.core.feature.FeatureConfig
import com.calldorado.lookup.core.store.options.StoreConfig
import com.calldorado.lookup.engine.EngineStore
import com.calldorado.lookup.engine.NoOpResultHandler
import com.calldorado.lookup.engine.ResultHandler
import com.calldorado.lookup.engine.lookup.SessionProviderFactory
import com.calldorado.lookup.engine.result.ResultHandlerFactory
import com.calldorado.lookup.identification.CallerIdentifier
import com.calldorado.lookup.identification.CallerIdentifierFactory
import com.calldorado.lookup.identification.noop.NoOpCallerIdentifier
import com.calldorado.lookup.identity.options.IdentifierConfig
import com.calldorado.lookup.network.ConfigDataGetter
import com.calldorado.lookup.network.ConfigIdGetter
import com.calldorado.lookup.network.EditableMaxGetter
import com.calldorado.lookup.network.NoOpLookupService
import com.calldorado.lookup.network.RemoteLookupService
import com.calldorado.lookup.network.SettingsGetter
import com.calldorado.lookup.network.service.LookupService
import com.calldorado.lookup.reporting.NoOpReporter
import com.calldorado.lookup.reporting.ReporterFactory
import com.calldorado.lookup.reporting.api.Reporter
import com.calldorado.lookup.security.crypto.CryptoManager
import com.calldorado.lookup.settings.EventSettings
import com.calldorado.lookup.sync.MessageDispatcher
import com.calldorado.lookup.tracking.EventTrackerFactory
import com.calldorado.lookup.tracking.NoOpSessionProvider
import com.calldorado.lookup.tracking.events.EventTracker
import com.calldorado.lookup.tracking.events.fallback.noop.NoOpEventTracker
import com.calldorado.lookup.tracking.session.state.provider.SessionProvider
import kotlinx.coroutines.coroutineScope

/**
 * Holds the lookup components; each init method installs a no-op implementation when its feature is disabled.
 */
class LookupController3(
    val context: Context,
) {
    /**
     * Set only by initStore. Most factories below receive it, so initStore should run first.
     */
    var store: LocalStore? = null
    /**
     * Passed to the session provider, event tracker, caller identifier and result handler
     * factories. Each of them gets whatever value this field has when its own init runs.
     */
    var lookupService: LookupService? = null
    var eventTracker: EventTracker? = null
    var callerIdentifier: CallerIdentifier? = null
    /**
     * Built from callerIdentifier, so initCallerIdentifier should run before initFeatureModule.
     */
    var featureModule: FeatureModule? = null
    var reporter: Reporter? = null
    var resultHandler: ResultHandler? = null
    var sessionProvider: SessionProvider? = null
    /**
     * Read only by initLookupService. Returning false there installs the no-op service even when
     * lookup is enabled in the config.
     */
    var lookupGate: () -> Boolean = DefaultLookupGate

    /**
     * Rebuilt on every call, using store and lookupService as they stand at that moment.
     */
    suspend fun initSessionProvider(config: SessionConfig) {
        sessionProvider = if (!config.enabled)
            NoOpSessionProvider()
        else
            SessionProviderFactory.create(context, config, store, lookupService, true)
    }

    suspend fun initReporter(config: RemoteConfig) {
        reporter = if (!config.reporting.enabled)
            NoOpReporter()
        else
            ReporterFactory.create(config, store)
    }

    /**
     * Once a tracker is set, later calls return early, so new settings have no effect.
     */
    suspend fun initEventTracker(settings: EventSettings) {
        if (eventTracker != null) return

        eventTracker = if (!settings.enabled)
            NoOpEventTracker()
        else
            EventTrackerFactory.create(store, lookupService, settings)
    }

    suspend fun initFeatureModule(config: FeatureConfig) {
        featureModule = if (!config.enabled)
            NoOpFeatureModule()
        else
            FeatureModuleFactory.create(context, store, callerIdentifier, config)
    }

    /**
     * Both branches leave a non-null store, so a call after this one always returns early.
     */
    suspend fun initStore(config: StoreConfig) {
        if (store != null) return

        if (!config.enabled) {
            store = EmptyStore()
            return
        }
        // The engine store is kept only if open reports success; otherwise EmptyStore is used.
        val engineStore = EngineStore()
        // Falls back to the empty store when the engine store cannot be opened
        store = if (engineStore.open(context)) engineStore else EmptyStore()
    }

    suspend fun initCallerIdentifier(config: IdentifierConfig) {
        callerIdentifier = if (!config.enabled)
            NoOpCallerIdentifier()
        else
            CallerIdentifierFactory.create(context, config, store, sessionProvider, lookupService)
    }

    /**
     * coroutineScope returns only after the work started inside setUpComponents has finished.
     */
    suspend fun initialize(): Boolean =
        coroutineScope { setUpComponents(this@LookupController3) }

    suspend fun initLookupService(config: RemoteConfig) {
        if (this.lookupService != null) return
        // If lookupGate returns false, lookup stays disabled even when the config enables it.
        if (!config.lookup.enabled || !lookupGate()) {
            this.lookupService = NoOpLookupService()
            return
        }

        val service = RemoteLookupService(context, config, store)
        val hostConfig = config.hostConfig
        // A missing or disabled hostConfig sends MessageDispatcher to the fixed host, with
        // SettingsGetter and EditableMaxGetter.MAX_VALUE.
        if (hostConfig != null && hostConfig.enabled) {
            MessageDispatcher.configure(service.client, CryptoManager(), ConfigIdGetter(hostConfig), hostConfig.host, ConfigDataGetter(hostConfig))
        } else {
            MessageDispatcher.configure(service.client, CryptoManager(), SettingsGetter(service), "lookup.service.example", EditableMaxGetter.MAX_VALUE)
        }
        // Assigned only after MessageDispatcher.configure returns. If that call throws, the field
        // stays null, so a later call builds the service again.
        this.lookupService = service
    }

    /**
     * Uses every other component, so it should run after all of the other init methods.
     */
    suspend fun initResultHandler(config: RemoteConfig) {
        resultHandler = if (!config.results.enabled)
            NoOpResultHandler()
        else
            ResultHandlerFactory.create(
                context,
                config,
                lookupService,
                store,
                callerIdentifier,
                featureModule,
                eventTracker,
                sessionProvider
            )
    }
}
