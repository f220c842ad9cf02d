package com.drasavio.x.android.di

import com.drasavio.x.android.pref.PrefProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Built from the Koin Application context. A new PrefProvider is created on every request.
 */
internal class PrefProviderFactory(private val module: ModuleDefinition) : Function1<ParameterList, PrefProvider> {
    override fun invoke(it: ParameterList): PrefProvider {
        return PrefProvider(
            module.androidApplication()
        )
    }
}
