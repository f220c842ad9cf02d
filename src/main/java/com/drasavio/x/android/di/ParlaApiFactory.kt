package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit

/**
 * Resolves the unnamed Retrofit binding, so each ParlaApi brings its own new Retrofit, client and
 * Gson.
 */
internal class ParlaApiFactory(private val module: ModuleDefinition) : Function1<ParameterList, ParlaApi> {
    override fun invoke(it: ParameterList): ParlaApi {
        return parlaApi(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", Retrofit::class, null,
                    emptyParameterDefinition()
                )
            )
        )
    }
}
