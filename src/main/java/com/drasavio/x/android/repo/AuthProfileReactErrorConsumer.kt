/*
 * Error side effect for a password login. It first logs an "Auth Fail" analytics event whose error
 * field is the message text, or "null" when there is none. It then reports through the owning
 * function's callback as (false, null, error JSON).
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.util.AppAnalyticsLog
import io.reactivex.functions.Consumer

internal class AuthProfileReactErrorConsumer(private val outer: AuthProfileReactFunction) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Analytics
        AppAnalyticsLog.createAnalyticsLog("Auth Fail", "Ошибка при авторизации",
                mutableListOf(
                        Pair("is_registered", "false"),
                        Pair("error", t.message.toString())
                ))
        // Callback
        if (t.message.equals("Unauthorized")) {
            // Only an exact "Unauthorized" message maps to #wrong_password; a null message or any
            // other text falls through to #Error.
            outer.callback(false, null, "{\"code\":\"#wrong_password\",\"message\":\"Text\"}")
        } else {
            outer.callback(false, null, "{\"code\":\"#Error\",\"message\":\"Text\"}")
        }
    }

}
