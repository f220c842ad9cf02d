/*
 * Reports a successful email-check response to a React Native callback as (true, found).
 */
package com.drasavio.x.android.repo

import com.facebook.react.bridge.Callback
import com.drasavio.x.android.api.scheme.response.CheckEmailResponse
import io.reactivex.functions.Consumer

internal class AuthCheckEmailConsumer(private val callback: Callback) : Consumer<CheckEmailResponse> {

    override fun accept(response: CheckEmailResponse?) {
        // found is true only when status equals "found"; a null response or null status gives
        // false through Kotlin's nullable equals.
        callback(true, response?.status.equals("found"))
    }

}
