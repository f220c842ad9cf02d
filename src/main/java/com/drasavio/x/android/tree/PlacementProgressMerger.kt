/*
 * Builds the progress list for topics up to a module: fetched entries matching a kept topic are
 * added and attached to that topic, and regular topics still at zero difficulty get a starting
 * entry.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic

import io.reactivex.functions.BiFunction

internal class PlacementProgressMerger(val module: Int)
    : BiFunction<List<Progress>, List<Topic>, ArrayList<Progress>> {
    override fun apply(progressList: List<Progress>, topicList: List<Topic>): ArrayList<Progress> {
        return ArrayList<Progress>().apply {
            // Topics from later modules are left out, so progress for them is dropped; with module
            // 2, topics in modules 1 and 2 remain.
            val filteredTopicList = topicList.filter { it.module <= module }
            for (progress in progressList) {
                val topic = filteredTopicList.firstOrNull { it.id == progress.topicId }
                if (topic != null) {
                    // A negative difficulty is replaced by the starting progress of the topic
                    val topicProgress = if (progress.difficulty < 0) progress.copy(
                            progress.topicId, 0.0, 1
                    ) else progress
                    add(topicProgress)
                    topic.progress = topicProgress
                }
            }
            for (topic in filteredTopicList) {
                // Runs after the first loop, so a regular topic whose attached progress has
                // difficulty zero is given a second, starting entry.
                if (topic.progress.difficulty != 0) continue
                if (topic.type == "regular") {
                    add(Progress(topic.id, 0.0, 1))
                }
            }
        }
    }
}
