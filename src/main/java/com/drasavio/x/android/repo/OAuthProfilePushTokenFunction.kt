/*
 * Ensures a TempUserInfo carries a push token: a null pushToken is replaced by the Firebase
 * instance token, and the same object is returned.
 */
package com.drasavio.x.android.repo

import com.google.firebase.iid.FirebaseInstanceId
import com.drasavio.x.android.pojo.TempUserInfo
import io.reactivex.functions.Function

internal object OAuthProfilePushTokenFunction : Function<TempUserInfo, TempUserInfo> {

    override fun apply(tempUserInfo: TempUserInfo): TempUserInfo {
        if (tempUserInfo.pushToken == null) {
            tempUserInfo.pushToken = FirebaseInstanceId.getInstance().token
        }
        return tempUserInfo
    }

}
