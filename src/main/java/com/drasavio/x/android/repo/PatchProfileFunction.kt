/*
 * Sends a JSON patch for the signed-in profile: apply takes the token from the incoming
 * ProfileResponse and calls patchMe with the stored JsonObject.
 */
package com.drasavio.x.android.repo

import com.google.gson.JsonObject
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class PatchProfileFunction(
        private val repository: ProfileRepository,
        private val jsonObject: JsonObject,
        internal val callback: () -> Unit
) : Function<ProfileResponse, Single<ProfileResponse>> {

    override fun apply(profileResponse: ProfileResponse): Single<ProfileResponse> {
        // On failure the error consumer runs callback through this instance, so the same lambda
        // runs on error too. doOnError only observes, and the error still reaches the subscriber.
        return repository.api
                .patchMe(profileResponse.token, jsonObject)
                .doOnError(PatchProfileErrorConsumer(this))
    }

}
