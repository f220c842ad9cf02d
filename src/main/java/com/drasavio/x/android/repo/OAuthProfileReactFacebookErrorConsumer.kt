/*
 * Error side effect for the Facebook OAuth login. It logs an "Auth Fail" analytics event carrying
 * the error message, then reports through the owning function's callback as (false, null, error
 * JSON).
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.util.AppAnalyticsLog
import io.reactivex.functions.Consumer

internal class OAuthProfileReactFacebookErrorConsumer(private val outer: OAuthProfileReactFacebookFunction) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Analytics
        AppAnalyticsLog.createAnalyticsLog("Auth Fail", "Ошибка при авторизации",
                mutableListOf(
                        Pair("is_registered", "false"),
                        Pair("error", t.message.toString())
                ))
        // Callback
        if (t.message.equals("Not Found")) {
            // Only an exact "Not Found" message maps to #not_found; a null message or any other
            // text falls through to #Error.
            outer.callback(false, null, "{\"code\":\"#not_found\",\"message\":\"Text\"}")
        } else {
            outer.callback(false, null, "{\"code\":\"#Error\",\"message\":\"Text\"}")
        }
    }

}
