/*
 * Koin definition function that creates a NetworkConnectionListener from the module's Application
 * context; the parameters passed in are never read.
 */
package com.drasavio.x.android.di

import com.drasavio.x.android.api.NetworkConnectionListener
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class NetworkConnectionListenerFactory(private val module: ModuleDefinition) : (ParameterList) -> NetworkConnectionListener {
    override fun invoke(parameters: ParameterList): NetworkConnectionListener {
        // Each invoke builds a new listener, so whether it is shared depends on how the definition
        // is registered.
        return NetworkConnectionListener(
            module.androidApplication()
        )
    }
}
