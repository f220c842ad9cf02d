/*
 * Chooses how registration goes on from the collected temporary user info. When language and
 * timezone data are all present, it registers directly through the repository. Otherwise it
 * continues from the stored profile through RegistrationProfileTokenFunction, which receives this
 * mapper and its internal fields.
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.login.LoginResponseCode
import com.drasavio.x.android.pojo.TempUserInfo

import io.reactivex.Single
import io.reactivex.functions.Function

class RegistrationProfileMapper(
    internal val repository: ProfileRepository,
    internal val email: String,
    internal val password: String
) : Function<TempUserInfo, Single<LoginResponseCode>> {

    override fun apply(tempUserInfo: TempUserInfo): Single<LoginResponseCode> {
        // Without language and timezone data, continue from the stored profile
        return if (tempUserInfo.foreignLang == null || tempUserInfo.nativeLang == null || tempUserInfo.timezone == null) {
            repository.dbProvider.provideProfile()
                .flatMapSingle(RegistrationProfileTokenFunction(this))
        } else {
            // fromObservable fails if the registration observable completes empty or emits more
            // than one item. pushToken must be non-null here, or its !! throws.
            Single.fromObservable(
                repository.proceedReg(
                    "",
                    email,
                    password,
                    tempUserInfo.pushToken!!,
                    tempUserInfo.timezone!!,
                    tempUserInfo.nativeLang!!,
                    tempUserInfo.foreignLang!!,
                    tempUserInfo.utmSource,
                    tempUserInfo.utmMedium,
                    tempUserInfo.utmCampaign
                )
            )
        }
    }
}
