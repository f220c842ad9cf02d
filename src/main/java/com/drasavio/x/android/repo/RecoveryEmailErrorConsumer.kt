/*
 * Maps a failed recovery-email request to (false, error JSON) on the owning consumer's callback.
 */
package com.drasavio.x.android.repo

import io.reactivex.functions.Consumer

internal class RecoveryEmailErrorConsumer(private val outer: RecoveryEmailReactConsumer) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Only an exact "Not Found" message gives #not_found; a null message or any other text
        // gives #Error.
        if (t.message.equals("Not Found")) {
            outer.callback(false, "{\"code\":\"#not_found\",\"message\":\"Text\"}")
        } else {
            outer.callback(false, "{\"code\":\"#Error\",\"message\":\"Text\"}")
        }
    }

}
