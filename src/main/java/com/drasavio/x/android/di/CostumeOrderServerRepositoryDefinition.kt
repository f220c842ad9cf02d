/*
 * Koin definition that builds a CostumeOrderServerRepository from dependencies already registered
 * in the container.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.costumeorder.CostumeOrderServerRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class CostumeOrderServerRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> CostumeOrderServerRepository {
    override fun invoke(parameters: ParameterList): CostumeOrderServerRepository {
        // Each get() resolves by the type of the constructor parameter it fills, so both types
        // must be registered; the lookup ParameterList is ignored.
        return CostumeOrderServerRepository(
            module.get(),
            module.get()
        )
    }
}
