/*
 * Singleton object that exposes okhttpClient() as a Koin definition and never reads the
 * ParameterList argument.
 */
package com.drasavio.x.android.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParameterList

internal object OkHttpClientFactory : (ParameterList) -> OkHttpClient {
    override fun invoke(parameters: ParameterList): OkHttpClient {
        return okhttpClient()
    }
}
