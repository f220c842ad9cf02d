/*
 * On a Firebase instance ID result, sends its token to the profile repository as a profile patch,
 * but only when push notifications are enabled in preferences. PushTokenLogAction is passed as the
 * patch callback, and every request argument except pushToken is null.
 */
package com.drasavio.x.android.splash

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import com.drasavio.x.android.api.scheme.request.MePatchRequest

internal class PushTokenSuccessListener(val activity: SplashActivity) : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(instanceIdResult: InstanceIdResult) {
        if (activity.prefProvider.isPushNotificationEnabled()) {
            val newToken = instanceIdResult.token
            activity.profileRepository.patchProfile(MePatchRequest(null, null, null, null, null, null, pushToken = newToken, null, null, null), PushTokenLogAction(this))
        }
    }

}
