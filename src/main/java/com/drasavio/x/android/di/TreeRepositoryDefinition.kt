package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.TreeRepository
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds TreeRepository from the unnamed ParlaApi, DbProvider and PrefProvider definitions.
 * TreeInteractor resolves this type, so it must be registered in the same Koin context.
 */
class TreeRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> TreeRepository {
    override fun invoke(parameters: ParameterList): TreeRepository {
        return TreeRepository(
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", ParlaApi::class, null, emptyParameterDefinition())) as ParlaApi,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", DbProvider::class, null, emptyParameterDefinition())) as DbProvider,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", PrefProvider::class, null, emptyParameterDefinition())) as PrefProvider
        )
    }
}
