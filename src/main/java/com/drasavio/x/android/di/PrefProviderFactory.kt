/*
 * Koin definition function that constructs a new PrefProvider on each invoke from the module's
 * Android Application, so Koin must know an Android context when it starts.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.pref.PrefProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Built from the Koin Application context.
 */
internal class PrefProviderFactory(private val module: ModuleDefinition) : (ParameterList) -> PrefProvider {
    override fun invoke(parameters: ParameterList): PrefProvider {
        return PrefProvider(
            module.androidApplication()
        )
    }
}
