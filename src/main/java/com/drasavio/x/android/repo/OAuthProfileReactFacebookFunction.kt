/*
 * Maps a TempUserInfo to an OAuth login call for the given network and access token, returning the
 * API's Maybe of the profile. Languages, push token, timezone and UTM fields come from
 * TempUserInfo, and the values go to OAuthRequest by position, so their order must match its
 * constructor. On error, the consumer reaches callback through this instance.
 */
package com.drasavio.x.android.repo

import com.facebook.react.bridge.Callback
import com.drasavio.x.android.api.scheme.request.OAuthRequest
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.pojo.TempUserInfo
import io.reactivex.Maybe
import io.reactivex.functions.Function
import java.util.TimeZone

internal class OAuthProfileReactFacebookFunction(
        private val repository: ProfileRepository,
        private val network: String,
        private val accessToken: String?,
        internal val callback: Callback
) : Function<TempUserInfo, Maybe<ProfileResponse>> {

    /**
     * A null timezone falls back to the device's default zone ID, such as "Europe/Berlin". Null
     * accessToken or pushToken values pass through unchanged. doOnError only observes, so the
     * error still reaches the subscriber.
     */
    override fun apply(tempUserInfo: TempUserInfo): Maybe<ProfileResponse> {
        // OAuth request
        return repository.api
                .oAuth(OAuthRequest(
                        network,
                        tempUserInfo.foreignLang,
                        tempUserInfo.nativeLang,
                        accessToken,
                        tempUserInfo.pushToken,
                        tempUserInfo.timezone ?: TimeZone.getDefault().id,
                        tempUserInfo.utmSource,
                        tempUserInfo.utmMedium,
                        tempUserInfo.utmCampaign
                ))
                .doOnError(OAuthProfileReactFacebookErrorConsumer(this))
    }

}
