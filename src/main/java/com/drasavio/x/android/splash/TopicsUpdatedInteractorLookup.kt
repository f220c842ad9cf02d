/*
 * Defers resolving a TopicsUpdatedInteractor from Koin until invoked. Each call wraps the stored
 * name, scope and parameters in an InstanceRequest for that class and resolves it through the
 * registry of the Koin instance reached from the component callbacks.
 */
package com.drasavio.x.android.splash

import android.content.ComponentCallbacks
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedInteractor
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class TopicsUpdatedInteractorLookup(
        private val callbacks: ComponentCallbacks,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition
) : () -> TopicsUpdatedInteractor {
    override fun invoke(): TopicsUpdatedInteractor {
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, TopicsUpdatedInteractor::class, scope, parameters = parameters))
    }
}
