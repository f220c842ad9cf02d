package com.drasavio.x.android.di

import org.koin.dsl.module.module

/**
 * Each single builds one shared instance on first request; get() picks each dependency by its
 * parameter type.
 */
val applicationModule = module {
    single { GsonFactory() }
    single { OkHttpClientFactory() }
    single { RetrofitFactory(get(), get()) }
    single { ParlaApiFactory(get()) }
    single { NetworkConnectionListenerFactory(get()) }
    single { DataBaseFactory(get()) }
    single { DbProviderFactory(get()) }
    single { PrefProviderFactory(get()) }
    single(definition = RemoteConfigFactory)
}
