/*
 * Stores one row per language pair with its last-modified value as text. Gson reads it from JSON
 * through the serialized names, and Room stores it as a table row.
 */
package com.drasavio.x.android.topicsUpdatedData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "topics_updated")
data class TopicsUpdatedModel(
    @SerializedName("lang_pairs")
    @PrimaryKey
    val langPairs: String,
    @SerializedName("last_modified")
    @ColumnInfo(name = "last_modified")
    val lastModified: String?
)
