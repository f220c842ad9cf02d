// Small replacement for Koin 1.0's API (not served): starts the container with an Android context; lazy lookups for activities and the application.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext

/** Replaces any running container, binds the context as Context (and Application if it is one), then loads the modules. */
fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<Module>): KoinContext {
    StandAloneContext.stopKoin()
    val android = module {
        single<Context> { androidContext }
        if (androidContext is Application) single<Application> { androidContext }
    }
    return StandAloneContext.loadKoinModules(listOf(android) + modules)
}

fun ComponentCallbacks.getKoin(): KoinContext = StandAloneContext.koinContext

inline fun <reified T : Any> ComponentCallbacks.inject(name: String = "", scope: Scope? = null, noinline parameters: ParameterDefinition = emptyParameterDefinition()): Lazy<T> =
    lazy { getKoin().get<T>(name, scope, parameters) }
