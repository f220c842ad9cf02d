/*
 * Takes the stored profile and sends a profile patch that carries that profile's token and the
 * request body ReactRegistrationMapper has already filled. On failure it records an analytics
 * event and tells the React callback that the call did not succeed.
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.util.AppAnalyticsLog

import io.reactivex.Single
import io.reactivex.functions.Function

class PatchProfileMapper(private val outer: ReactRegistrationMapper) :
    Function<ProfileResponse, Single<ProfileResponse>> {

    override fun apply(profile: ProfileResponse): Single<ProfileResponse> {
        return outer.repository.api.patchMe(
            profile.token,
            outer.jsonObject
        ).doOnError {
            AppAnalyticsLog.createAnalyticsLog(
                "Auth Fail",
                "Ошибка при авторизации",
                mutableListOf(
                    Pair("is_registered", "true"),
                    Pair("error", it.message.toString())
                )
            )
            // doOnError only observes the error, so the subscriber still receives it after the
            // callback gets false.
            outer.callback.invoke(false, null)
        }
    }
}
