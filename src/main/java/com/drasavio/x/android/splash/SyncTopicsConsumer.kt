/*
 * Accepts a value, casts it to a list of Topic and then does nothing with the list.
 */
package com.drasavio.x.android.splash

import com.drasavio.x.android.api.scheme.response.Topic
import io.reactivex.functions.Consumer

internal object SyncTopicsConsumer : Consumer<Any> {

    override fun accept(o: Any) {
        accept(o as List<Topic>)
    }

    fun accept(topics: List<Topic>) {
    }
}
