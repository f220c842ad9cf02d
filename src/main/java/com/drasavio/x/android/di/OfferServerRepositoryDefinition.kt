package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.costume.OfferServerRepository
import com.drasavio.x.android.db.DbProvider
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds OfferServerRepository from the unnamed ParlaApi and DbProvider definitions. Parameters
 * given at lookup are ignored.
 */
class OfferServerRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> OfferServerRepository {
    override fun invoke(parameters: ParameterList): OfferServerRepository {
        // A cast throws ClassCastException if a resolved instance has another type.
        return OfferServerRepository(
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", ParlaApi::class, null, emptyParameterDefinition())) as ParlaApi,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", DbProvider::class, null, emptyParameterDefinition())) as DbProvider
        )
    }
}
