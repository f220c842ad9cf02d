/*
 * Maps one row of Room's progress table, storing a progress value and a difficulty for each topic
 * id.
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * All fields are var, so a loaded row can be changed in place.
 */
@Entity(tableName = "progress")
data class ProgressEntity(
    @PrimaryKey var id: Int?,
    @ColumnInfo(name = "topic_id") var topicId: Int,
    @ColumnInfo(name = "progress") var progress: Double,
    @ColumnInfo(name = "difficulty") var difficulty: Int
)
