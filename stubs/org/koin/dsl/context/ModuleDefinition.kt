// Small replacement for Koin 1.0's API (not served): declares singles/factories into its container and looks up by type.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition

class ModuleDefinition(val koinContext: KoinContext) {

    /** Built once per container on first lookup; a later declaration of the same type and name replaces it. */
    inline fun <reified T : Any> single(name: String = "", noinline definition: (ParameterList) -> T) =
        koinContext.instanceRegistry.declare(name, T::class, true, definition)

    /** Built anew on every lookup. */
    inline fun <reified T : Any> factory(name: String = "", noinline definition: (ParameterList) -> T) =
        koinContext.instanceRegistry.declare(name, T::class, false, definition)

    inline fun <reified T : Any> get(name: String = "", noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
        koinContext.get(name, null, parameters)
}
