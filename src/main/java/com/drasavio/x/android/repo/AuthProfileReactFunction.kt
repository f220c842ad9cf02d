/*
 * Maps a TempUserInfo to a password login call: apply sends the email, password and pushToken to
 * the API and wraps the result as a Single. The error consumer gets this instance so it can reach
 * callback, which is internal for that reason.
 */
package com.drasavio.x.android.repo

import com.facebook.react.bridge.Callback
import com.drasavio.x.android.api.scheme.request.AuthRequest
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.pojo.TempUserInfo
import io.reactivex.Single
import io.reactivex.functions.Function

internal class AuthProfileReactFunction(
        private val repository: ProfileRepository,
        private val email: String,
        private val password: String,
        internal val callback: Callback
) : Function<TempUserInfo, Single<ProfileResponse>> {

    /**
     * Precondition: pushToken is non-null, or the !! throws before any request is made.
     * Single.fromObservable expects exactly one emitted item; none or several end in an error.
     * doOnError only observes, so the error still reaches the subscriber.
     */
    override fun apply(tempUserInfo: TempUserInfo): Single<ProfileResponse> {
        // API request
        return Single.fromObservable(repository.api
                .auth(AuthRequest(
                        login = email,
                        password = password,
                        pushToken = tempUserInfo.pushToken!!
                ))
                .doOnError(AuthProfileReactErrorConsumer(this))
        )
    }

}
