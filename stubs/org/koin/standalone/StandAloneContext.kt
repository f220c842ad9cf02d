// Small replacement for Koin 1.0's API (not served): holds the current container.
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.dsl.module.Module

object StandAloneContext {
    var koinContext = KoinContext()
        internal set

    fun loadKoinModules(list: List<Module>): KoinContext {
        list.forEach { it(koinContext) }
        return koinContext
    }

    /** Drops every definition and instance; the next start or load begins with an empty container. */
    fun stopKoin() {
        koinContext = KoinContext()
    }
}
