/*
 * Creates a TreeRepository for Koin from three dependencies the module resolves by the
 * constructor's parameter types; the ParameterList given at lookup goes unused.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.repo.TreeRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class TreeRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> TreeRepository {
    override fun invoke(parameters: ParameterList): TreeRepository {
        return TreeRepository(
            module.get(),
            module.get(),
            module.get()
        )
    }
}
