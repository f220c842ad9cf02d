/*
 * Maps one row of the Room table "training", one exercise set of a topic.
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * topicId links to topic.id through TopicRelation; no foreign key is declared, so a row may name a
 * missing topic.
 */
@Entity(tableName = "training")
data class TrainingEntity(
        @PrimaryKey
        val id: Int,
        @ColumnInfo(name = "topic_id")
        var topicId: Int,
        @ColumnInfo(name = "order")
        var order: Int,
        @ColumnInfo(name = "difficulty")
        var difficulty: Int,
        @ColumnInfo(name = "exercises")
        var exercises: String
)
