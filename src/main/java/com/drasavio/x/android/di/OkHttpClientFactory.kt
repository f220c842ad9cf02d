package com.drasavio.x.android.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParameterList

/**
 * Ignores parameters. Each call builds a new client, but all clients share myCache.
 */
internal object OkHttpClientFactory : Function1<ParameterList, OkHttpClient> {
    override fun invoke(it: ParameterList): OkHttpClient {
        return okhttpClient()
    }
}
