/*
 * Koin definition function that builds a DbProvider from two bindings looked up in the module; the
 * call's parameters are ignored.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.db.DbProvider
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Arguments are resolved in DbProvider's constructor order.
 */
internal class DbProviderFactory(private val module: ModuleDefinition) : (ParameterList) -> DbProvider {
    override fun invoke(parameters: ParameterList): DbProvider {
        // Each module.get() infers its target type from the matching DbProvider constructor
        // parameter.
        return DbProvider(
            module.get(),
            module.get()
        )
    }
}
