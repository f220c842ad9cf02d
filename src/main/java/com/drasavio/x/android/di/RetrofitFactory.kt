package com.drasavio.x.android.di

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit

/**
 * Resolves the unnamed default bindings with no parameters. The resolve order follows
 * retrofit()'s parameter order.
 */
internal class RetrofitFactory(private val module: ModuleDefinition) : (ParameterList) -> Retrofit {
    override fun invoke(parameters: ParameterList): Retrofit {
        return retrofit(
            module.get(),
            module.get(),
            module.get()
        )
    }
}
