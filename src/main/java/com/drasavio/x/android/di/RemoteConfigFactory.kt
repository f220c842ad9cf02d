/*
 * A stateless Koin definition for FirebaseRemoteConfig that ignores its parameters and returns
 * whatever remoteConfigInstance() yields.
 */
package com.drasavio.x.android.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.ParameterList

object RemoteConfigFactory: (ParameterList) -> FirebaseRemoteConfig {
    override fun invoke(parameters: ParameterList): FirebaseRemoteConfig {
        return remoteConfigInstance()
    }
}
