// Small replacement for Koin 1.0's API (not served): definitions keyed by name and exact type; singles cached, factories rebuilt.
package org.koin.core.instance

import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

class InstanceRegistry {
    private class Entry(val single: Boolean, val definition: (ParameterList) -> Any) {
        var instance: Any? = null
    }

    private val entries = HashMap<Pair<String, KClass<*>>, Entry>()

    @PublishedApi
    internal fun declare(name: String, clazz: KClass<*>, single: Boolean, definition: (ParameterList) -> Any) {
        synchronized(this) { entries[name to clazz] = Entry(single, definition) }
    }

    /** The scope is not used: no definition is scoped. Parameters reach the definition when it is built. */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T = synchronized(this) {
        val entry = entries[request.name to request.clazz]
            ?: error("No definition found for ${request.clazz.java.name} named '${request.name}'")
        if (entry.single) entry.instance ?: entry.definition(request.parameters()).also { entry.instance = it }
        else entry.definition(request.parameters())
    } as T
}
