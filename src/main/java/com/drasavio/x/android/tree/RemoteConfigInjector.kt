/*
 * Returns a FirebaseRemoteConfig when invoked, resolving it through the component's Koin container
 * with the name, scope and parameters passed in; each call repeats the lookup.
 */
package com.drasavio.x.android.tree

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

internal class RemoteConfigInjector(
        private val component: KoinComponent, private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition
) : () -> FirebaseRemoteConfig {
    override fun invoke(): FirebaseRemoteConfig {
        return component.getKoin().get(name, scope, parameters)
    }
}
