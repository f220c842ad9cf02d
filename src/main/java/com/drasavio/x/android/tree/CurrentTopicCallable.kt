/*
 * Flattens the topics that sortTopics groups into nested maps and returns the first whose id
 * equals the stored practice topic id, or null.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.util.sortTopics

import java.util.concurrent.Callable

internal class CurrentTopicCallable(val mapper: CurrentTopicMapper, val topicList: List<Topic>) : Callable<Topic?> {
    override fun call(): Topic? {
        return topicList.sortTopics().values.flatMap { it.values }.flatten()
                .firstOrNull { it.id == mapper.interactor.prefProvider.getTopicIdPractice() }
    }
}
