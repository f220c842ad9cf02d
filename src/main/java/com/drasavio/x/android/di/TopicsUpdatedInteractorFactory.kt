/*
 * Builds a TopicsUpdatedInteractor from a single dependency that Koin resolves by the constructor
 * parameter's type; the parameter list passed in is ignored.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedInteractor
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class TopicsUpdatedInteractorFactory(private val module: ModuleDefinition): (ParameterList) -> TopicsUpdatedInteractor {
    override fun invoke(parameters: ParameterList): TopicsUpdatedInteractor {
        return TopicsUpdatedInteractor(module.get())
    }
}
