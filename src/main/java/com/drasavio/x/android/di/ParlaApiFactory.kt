/*
 * Koin definition function that passes one binding resolved from the module into parlaApi() and
 * returns the result, ignoring call parameters.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Resolves the unnamed Retrofit binding.
 */
internal class ParlaApiFactory(private val module: ModuleDefinition) : (ParameterList) -> ParlaApi {
    override fun invoke(parameters: ParameterList): ParlaApi {
        return parlaApi(
            module.get()
        )
    }
}
