/*
 * Wraps CurrentTopicCallable in a lazy Maybe, so a topic list yields the practice topic, or
 * completes empty when none matches.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.api.scheme.response.Topic

import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class CurrentTopicMapper(val interactor: TreeInteractor) : Function<List<Topic>, Maybe<Topic>> {
    override fun apply(topicList: List<Topic>): Maybe<Topic> {
        return Maybe.fromCallable(CurrentTopicCallable(this, topicList))
    }
}
