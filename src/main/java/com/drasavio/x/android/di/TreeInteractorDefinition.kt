package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.costume.CostumeLocalRepository
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.download.FileManager
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.repo.TreeRepository
import com.drasavio.x.android.tree.TreeInteractor
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds TreeInteractor from seven registry lookups, each by type with an empty name and no
 * parameters, so only one unnamed definition per type can be used.
 */
class TreeInteractorDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> TreeInteractor {
    override fun invoke(parameters: ParameterList): TreeInteractor {
        // Argument order must match the TreeInteractor constructor. Each cast throws
        // ClassCastException if the registry returns an instance of another type.
        return TreeInteractor(
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", ParlaApi::class, null, emptyParameterDefinition())) as ParlaApi,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", FileManager::class, null, emptyParameterDefinition())) as FileManager,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", DbProvider::class, null, emptyParameterDefinition())) as DbProvider,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", PrefProvider::class, null, emptyParameterDefinition())) as PrefProvider,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", ProfileRepository::class, null, emptyParameterDefinition())) as ProfileRepository,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", TreeRepository::class, null, emptyParameterDefinition())) as TreeRepository,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", CostumeLocalRepository::class, null, emptyParameterDefinition())) as CostumeLocalRepository
        )
    }
}
