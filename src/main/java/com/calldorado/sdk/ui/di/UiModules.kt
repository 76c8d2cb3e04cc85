/*
 * Declares the Koin modules for the after-call UI: settings, the repositories and managers the
 * cards read, and the view models built on them. single entries are built once per Koin container
 * and shared, factory builds a new QuickReplyUseCase per request, and viewModel entries are held
 * by the requesting screen's ViewModelStore. Every get() is resolved by type when the object is
 * first built, so a binding missing from the loaded modules fails only at that moment.
 */
package com.calldorado.sdk.ui.di

import com.calldorado.sdk.ads.AftercallAdManager
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.aftercall.AfterCallViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.call_summary.CallSummaryRepository
import com.calldorado.sdk.ui.ui.aftercall.cards.call_summary.CallSummaryViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.greetings.GreetingsRepository
import com.calldorado.sdk.ui.ui.aftercall.cards.greetings.GreetingsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.news.NewsManager
import com.calldorado.sdk.ui.ui.aftercall.cards.news.NewsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply.QuickReplyUseCase
import com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply.QuickReplyViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.reminder.ReminderRepository
import com.calldorado.sdk.ui.ui.aftercall.cards.reminder.ReminderViewModel
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherRepository
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherService
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherViewModel
import org.koin.android.ext.koin.androidContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Settings read by the SDK's screens. */
fun uiModule(): Module = module {
    // androidContext() reads the context given to Koin at startup and throws if none was
    // registered.
    single { AfterCallSettings(androidContext()) }
}

/** Repositories and managers behind the after-call cards. */
fun repositoryModule(): Module = module {
    single { AftercallAdManager() }
    single { NewsManager(androidContext()) }
    single { CallSummaryRepository(androidContext()) }
    single { GreetingsRepository(androidContext()) }
    // Each injection gets a fresh use case; its single dependency is resolved by type.
    factory { QuickReplyUseCase(get()) }
    // The weather server's address is the config value cdo_weather/base_url.
    single<WeatherService> {
        // The base URL is read when the service is first requested, so config changes after that
        // are not seen. Retrofit rejects a base URL that does not end in a slash.
        Retrofit.Builder()
            .baseUrl(CalldoradoCore.getConfigString("cdo_weather", "base_url", "http://127.0.0.1/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WeatherService::class.java)
    }
    single { WeatherRepository(androidContext(), get(), get()) }
    single { ReminderRepository(androidContext()) }
}

/** The view models of the after-call screen and its cards. */
fun viewModelModule(): Module = module {
    // Each view model's constructor arguments are resolved by type from the singles above when a
    // screen first asks for it.
    viewModel { AfterCallViewModel(get()) }
    viewModel { NewsViewModel(get(), get()) }
    viewModel { CallSummaryViewModel(get()) }
    viewModel { GreetingsViewModel(get()) }
    viewModel { QuickReplyViewModel(get()) }
    viewModel { WeatherViewModel(get()) }
    viewModel { ReminderViewModel(get()) }
}
