/*
 * Resolves a Context on demand: each invoke asks the Koin container of the given component for it
 * by the stored name, scope and parameters.
 */
package com.drasavio.x.android.tree

import android.content.Context
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

internal class ContextInjector(
        private val component: KoinComponent,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition
) : () -> Context {
    override fun invoke(): Context {
        return component.getKoin().get(name, scope, parameters)
    }
}
