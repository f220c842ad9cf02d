/*
 * Builds a ProfileInteractor from three dependencies that Koin resolves by type when the
 * definition is invoked; the parameter list passed in is ignored.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.profile.ProfileInteractor
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ProfileInteractorFactory(private val module: ModuleDefinition): (ParameterList) -> ProfileInteractor {
    override fun invoke(parameters: ParameterList) = ProfileInteractor(module.get(), module.get(), module.get())
}
