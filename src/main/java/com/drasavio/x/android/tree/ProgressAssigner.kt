/*
 * Writes progress into one module's topics in place: each topic takes the progress record whose
 * topicId equals its id, the last record wins when several match, and topics with no match keep
 * their current progress.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic

import io.reactivex.functions.Function

internal class ProgressAssigner(private val progressList: List<Progress>) : Function<Map.Entry<Int, Map<Int, List<Topic>>>, Unit> {

    override fun apply(entryModule: Map.Entry<Int, Map<Int, List<Topic>>>) {
        for ((_, value) in entryModule.value) {
            for (usualTopic in value) {
                for (progress in progressList) {
                    if (usualTopic.id == progress.topicId) {
                        usualTopic.progress = progress
                    }
                }
            }
        }
    }
}
