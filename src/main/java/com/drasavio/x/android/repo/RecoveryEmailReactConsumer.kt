/*
 * Starts a password-recovery email once it receives a connectivity flag. A result reaches React
 * Native through callback: completion gives (true), and errors give (false, JSON).
 */
package com.drasavio.x.android.repo

import com.facebook.react.bridge.Callback
import com.drasavio.x.android.api.scheme.request.RecoveryEmailRequest
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class RecoveryEmailReactConsumer(
        private val repository: ProfileRepository,
        private val email: String,
        internal val callback: Callback
) : Consumer<Boolean> {

    override fun accept(isConnected: Boolean) {
        if (isConnected) {
            // Subscribing on Schedulers.io() keeps the network call off the calling thread. The
            // disposable is not kept, so the request cannot be cancelled from here.
            repository.api
                    .recoveryEmail(RecoveryEmailRequest(email = email))
                    .subscribeOn(Schedulers.io())
                    .subscribe(RecoveryEmailCompleteAction(this), RecoveryEmailErrorConsumer(this))
        } else {
            // When offline, no request is sent, and the callback gets (false, #no_network JSON) at
            // once.
            callback(false, "{\"code\":\"#no_network\",\"message\":\"Text\"}")
        }
    }

}
