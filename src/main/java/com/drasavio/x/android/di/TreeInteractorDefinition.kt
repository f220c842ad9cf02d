package com.drasavio.x.android.di

import com.drasavio.x.android.tree.TreeInteractor
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds TreeInteractor from seven registry lookups, each by type with an empty name and no
 * parameters, so only one unnamed definition per type can be used.
 */
class TreeInteractorDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> TreeInteractor {
    override fun invoke(parameters: ParameterList): TreeInteractor {
        // Each get() infers its type from the TreeInteractor constructor's parameter at its position.
        return TreeInteractor(
            module.get(),
            module.get(),
            module.get(),
            module.get(),
            module.get(),
            module.get(),
            module.get()
        )
    }
}
