/*
 * Provides a TreeInteractor per invoke by querying the component's Koin container with the stored
 * name, scope and parameter definition; no instance is held here.
 */
package com.drasavio.x.android.tree

import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

internal class TreeInteractorInjector(
        private val component: KoinComponent, private val name: String,
        private val scope: Scope, private val parameters: ParameterDefinition
) :
        () -> TreeInteractor {
    override fun invoke(): TreeInteractor {
        return component.getKoin().get(name, scope, parameters)
    }
}
