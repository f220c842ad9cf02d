/*
 * Maps a url to an optional local path in table "topic_offline".
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The url is the primary key, so it has at most one row.
 */
@Entity(tableName = "topic_offline")
data class UrlEntity(
        @PrimaryKey
        val url: String,
        @ColumnInfo(name = "path")
        var path: String?
)
