/*
 * Second step of registration: from the ProfileResponse it calls proceedReg with the session token
 * and the mapper's email and password.
 */
package com.drasavio.x.android.repo

import com.google.firebase.iid.FirebaseInstanceId
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.login.LoginResponseCode
import io.reactivex.Single
import io.reactivex.functions.Function

internal class RegistrationProfileTokenFunction(
        private val outer: RegistrationProfileMapper) : Function<ProfileResponse, Single<LoginResponseCode>> {

    override fun apply(profileResponse: ProfileResponse): Single<LoginResponseCode> {
        // The current Firebase instance token is read here, not taken from the profile. The user's
        // native and foreign languages must be non-null, or the !! throws before the call.
        // Single.fromObservable needs exactly one emitted item, or it signals an error.
        return Single.fromObservable(outer.repository.proceedReg(profileResponse.token,
                outer.email,
                outer.password,
                FirebaseInstanceId.getInstance().token,
                profileResponse.user.timezone,
                profileResponse.user.native!!,
                profileResponse.user.foreign!!,
                profileResponse.user.utmSource,
                profileResponse.user.utmMedium,
                profileResponse.user.utmCampaign))
    }

}
