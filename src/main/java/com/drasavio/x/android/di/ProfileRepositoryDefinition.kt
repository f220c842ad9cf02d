package com.drasavio.x.android.di

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.ProfileRepository
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Koin definition for ProfileRepository. The lookup parameters are unused, and ParlaApi,
 * DbProvider and PrefProvider are resolved by type under the empty name, in constructor order.
 */
class ProfileRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> ProfileRepository {
    override fun invoke(parameters: ParameterList): ProfileRepository {
        return ProfileRepository(
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", ParlaApi::class, null, emptyParameterDefinition())) as ParlaApi,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", DbProvider::class, null, emptyParameterDefinition())) as DbProvider,
            module.koinContext.instanceRegistry.resolve(InstanceRequest("", PrefProvider::class, null, emptyParameterDefinition())) as PrefProvider
        )
    }
}
