/*
 * A Callable that returns the profile given at construction, handing back that same instance on
 * every call.
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.api.scheme.response.ProfileResponse

import java.util.concurrent.Callable

internal class ProfileCallable(private val updatedProfile: ProfileResponse) :
    Callable<ProfileResponse> {

    override fun call(): ProfileResponse {
        return updatedProfile
    }
}
