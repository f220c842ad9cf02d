package com.drasavio.x.android.di

import com.drasavio.x.android.db.DataBase
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pref.PrefProvider
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Arguments are resolved in DbProvider's constructor order. Because DataBase is a factory binding,
 * every DbProvider gets its own new database instance.
 */
internal class DbProviderFactory(private val module: ModuleDefinition) : Function1<ParameterList, DbProvider> {
    override fun invoke(it: ParameterList): DbProvider {
        return DbProvider(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", DataBase::class, null,
                    emptyParameterDefinition()
                )
            ),
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", PrefProvider::class, null,
                    emptyParameterDefinition()
                )
            )
        )
    }
}
