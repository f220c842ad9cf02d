// Small replacement for Koin 1.0's API (not served): one container holding the registry of definitions.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope

class KoinContext {
    val instanceRegistry = InstanceRegistry()

    inline fun <reified T : Any> get(name: String = "", scope: Scope? = null, noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
        instanceRegistry.resolve(InstanceRequest(name, T::class, scope, parameters))
}
