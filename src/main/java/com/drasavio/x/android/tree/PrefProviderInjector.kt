/*
 * Supplies the PrefProvider on demand: every invoke looks it up in the Koin container of the held
 * component by the fixed name, scope and parameters.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.pref.PrefProvider
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

internal class PrefProviderInjector(
        private val component: KoinComponent, private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition
) : () -> PrefProvider {
    override fun invoke(): PrefProvider {
        return component.getKoin().get(name, scope, parameters)
    }
}
