/*
 * Koin definition that creates an OfferServerRepository, filling its two constructor arguments
 * with instances the module resolves by parameter type; lookup parameters are unused.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.costume.OfferServerRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class OfferServerRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> OfferServerRepository {
    override fun invoke(parameters: ParameterList): OfferServerRepository {
        return OfferServerRepository(
            module.get(),
            module.get()
        )
    }
}
