/*
 * Defers resolving a CostumeInteractor from Koin until invoked. Each call builds an
 * InstanceRequest from the stored name, scope and parameters and resolves it through the registry
 * of the Koin instance reached from the component callbacks.
 */
package com.drasavio.x.android.splash

import android.content.ComponentCallbacks
import com.drasavio.x.android.costume.CostumeInteractor
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class CostumeInteractorLookup(
        private val callbacks: ComponentCallbacks,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition
) : () -> CostumeInteractor {
    override fun invoke(): CostumeInteractor {
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, CostumeInteractor::class, scope, parameters = parameters))
    }
}
