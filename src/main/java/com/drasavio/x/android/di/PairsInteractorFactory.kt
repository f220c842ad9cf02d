/*
 * Builds a PairsInteractor from two dependencies that Koin looks up by the constructor's parameter
 * types, ignoring any parameters given at resolution.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.pairs.PairsInteractor
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class PairsInteractorFactory(private val module: ModuleDefinition): (ParameterList) -> PairsInteractor {
    override fun invoke(parameters: ParameterList): PairsInteractor {
        return PairsInteractor(module.get(), module.get())
    }
}
