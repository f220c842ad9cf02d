package com.drasavio.x.android.di

import org.koin.dsl.module.module

/**
 * Each single builds one shared instance on first request; the factories resolve their
 * dependencies by type.
 */
val applicationModule = module {
    single { GsonFactory(it) }
    single { OkHttpClientFactory(it) }
    single { RetrofitFactory(this)(it) }
    single { ParlaApiFactory(this)(it) }
    single { NetworkConnectionListenerFactory(this)(it) }
    single { DataBaseFactory(this)(it) }
    single { DbProviderFactory(this)(it) }
    single { PrefProviderFactory(this)(it) }
    single(definition = RemoteConfigFactory)
}
