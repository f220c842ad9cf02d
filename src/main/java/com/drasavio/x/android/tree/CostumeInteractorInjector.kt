/*
 * Resolves a CostumeInteractor each time it is invoked, asking the Koin container of the wrapped
 * component for the one matching the stored name, scope and parameters.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.costume.CostumeInteractor
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

internal class CostumeInteractorInjector(
        private val component: KoinComponent,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition
) : () -> CostumeInteractor {
    override fun invoke(): CostumeInteractor {
        return component.getKoin().get(name, scope, parameters)
    }
}
