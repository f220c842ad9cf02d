/*
 * Room query result that pairs one topic with its training and progress rows.
 */
package com.drasavio.x.android.db.table

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Each list holds the rows whose topic_id equals the embedded topic's id, and is empty when none
 * match.
 */
data class TopicRelation(
        @Embedded
        var topicEntity: TopicEntity,
        @Relation(entity = TrainingEntity::class,
                parentColumn = "id",
                entityColumn = "topic_id")
        var trainingRelations: List<TrainingEntity> = mutableListOf(),
        @Relation(entity = ProgressEntity::class,
                parentColumn = "id",
                entityColumn = "topic_id")
        var progressRelations: List<ProgressEntity> = mutableListOf()
) {
        /**
         * The emptyList() argument sets only trainingRelations, so progressRelations keeps its
         * default.
         */
        constructor() : this(TopicEntity(0, "", "", "", 0, 0, "", "", "", "", "", 0, "", ""), emptyList())
}
