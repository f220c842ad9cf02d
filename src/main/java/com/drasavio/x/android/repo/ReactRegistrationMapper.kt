/*
 * Adds email credentials, the registration method and the timezone to the shared request body. It
 * then reads the stored profile and hands it to PatchProfileMapper, which reads this mapper's
 * repository, body and callback.
 */
package com.drasavio.x.android.repo

import com.facebook.react.bridge.Callback
import com.google.gson.JsonObject
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.pojo.TempUserInfo

import io.reactivex.Single
import io.reactivex.functions.Function

class ReactRegistrationMapper(
    val repository: ProfileRepository,
    val jsonObject: JsonObject,
    private val email: String,
    private val password: String,
    val callback: Callback
) : Function<TempUserInfo, Single<ProfileResponse>> {

    override fun apply(tempUserInfo: TempUserInfo): Single<ProfileResponse> {
        // addProperty replaces an existing key, so repeated applies overwrite values instead of
        // duplicating them. The body is filled here, before the patch request reads it.
        jsonObject.addProperty("email", email)
        jsonObject.addProperty("new_password", password)
        jsonObject.addProperty("reg_method", "email")
        jsonObject.addProperty("timezone", tempUserInfo.timezone)
        return repository.dbProvider.provideProfile()
            .flatMapSingle(PatchProfileMapper(this))
    }
}
