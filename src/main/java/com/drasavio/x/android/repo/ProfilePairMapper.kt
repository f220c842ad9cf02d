/*
 * Maps a profile into a pair with the profile held at construction first and the incoming one
 * second, so both stay available downstream.
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.api.scheme.response.ProfileResponse

import io.reactivex.functions.Function

internal class ProfilePairMapper(
    private val profile: ProfileResponse
) : Function<ProfileResponse, Pair<ProfileResponse, ProfileResponse>> {
    override fun apply(t: ProfileResponse): Pair<ProfileResponse, ProfileResponse> {
        return Pair(profile, t)
    }
}
