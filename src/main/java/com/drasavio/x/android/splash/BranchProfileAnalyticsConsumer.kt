/*
 * Turns a loaded profile plus the Branch referring params into a deep-link analytics log entry.
 */
package com.drasavio.x.android.splash

import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.pojo.TempUserInfo
import com.drasavio.x.android.util.AppAnalyticsLog
import io.reactivex.functions.Consumer
import org.json.JSONObject

internal class BranchProfileAnalyticsConsumer(val referringParams: JSONObject) : Consumer<Any> {
    override fun accept(profile: Any) {
        // Only a ProfileResponse is logged; a TempUserInfo or a value of any other type is ignored
        // without error.
        if (profile !is TempUserInfo) {
            if (profile is ProfileResponse) {
                val id = profile.user.id
                val native = profile.user.native
                val foreign = profile.user.foreign
                val premium = profile.user.premium
                // The whole referring-params JSON is passed as one string under the label
                // "fromBranch".
                val params = referringParams.toString()
                AppAnalyticsLog.createAnalyticsLogFromDeepLinks("fromBranch", params,
                        id, native, foreign, premium)
            }
        }
    }
}
