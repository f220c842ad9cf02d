/*
 * Acts as a function that returns an OfferInteractor, fetched from the component's Koin container
 * on each call using the name, scope and parameters given at construction.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.costume.OfferInteractor
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

internal class OfferInteractorInjector(
        private val component: KoinComponent,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition
) : () -> OfferInteractor {
    override fun invoke(): OfferInteractor {
        return component.getKoin().get(name, scope, parameters)
    }
}
