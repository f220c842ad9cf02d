package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.costume.OfferInteractor
import com.drasavio.x.android.costume.OfferLocalRepository
import com.drasavio.x.android.costume.OfferServerRepository
import com.drasavio.x.android.db.DbProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Koin definition for OfferInteractor. The lookup parameters are ignored, and every dependency is
 * resolved by type under the empty name.
 */
class OfferInteractorDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> OfferInteractor {
    override fun invoke(parameters: ParameterList): OfferInteractor {
        // getExternalFilesDir returns null when shared storage is unavailable, so OfferInteractor
        // can receive a null directory.
        return OfferInteractor(
            module.androidApplication().getExternalFilesDir("offers"),
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", ParlaApi::class, null, emptyParameterDefinition())) as ParlaApi,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", DbProvider::class, null, emptyParameterDefinition())) as DbProvider,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", OfferServerRepository::class, null, emptyParameterDefinition())) as OfferServerRepository,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", OfferLocalRepository::class, null, emptyParameterDefinition())) as OfferLocalRepository
        )
    }
}
