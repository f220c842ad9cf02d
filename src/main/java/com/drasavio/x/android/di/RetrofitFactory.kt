package com.drasavio.x.android.di

import com.google.gson.Gson
import com.drasavio.x.android.api.NetworkConnectionListener
import okhttp3.OkHttpClient
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit

/**
 * Resolves the unnamed default bindings with no parameters. Since those are factories, each
 * Retrofit gets a fresh client, Gson and listener. The resolve order follows retrofit()'s
 * parameter order.
 */
internal class RetrofitFactory(private val module: ModuleDefinition) : Function1<ParameterList, Retrofit> {
    override fun invoke(it: ParameterList): Retrofit {
        return retrofit(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", OkHttpClient::class, null,
                    emptyParameterDefinition()
                )
            ),
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", Gson::class, null,
                    emptyParameterDefinition()
                )
            ),
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", NetworkConnectionListener::class, null,
                    emptyParameterDefinition()
                )
            )
        )
    }
}
