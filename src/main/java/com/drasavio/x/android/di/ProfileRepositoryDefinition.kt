/*
 * Creates a ProfileRepository for Koin from three module lookups, each typed by the constructor
 * parameter it fills; any ParameterList supplied at injection is ignored.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.repo.ProfileRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ProfileRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> ProfileRepository {
    override fun invoke(parameters: ParameterList): ProfileRepository {
        return ProfileRepository(
            module.get(),
            module.get(),
            module.get()
        )
    }
}
