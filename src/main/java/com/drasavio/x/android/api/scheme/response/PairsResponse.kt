/*
 * Room entity for the pairs table, with one row per group_title that holds its parsed list of
 * Pairs.
 */
package com.drasavio.x.android.api.scheme.response

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Room can store the pairsList column only through a type converter for List<Pairs>.
 */
@Entity(tableName = "pairs")
data class PairsResponse(
        @PrimaryKey
        @SerializedName("group_title")
        val group_title: String,
        @ColumnInfo(name = "pairsList")
        @SerializedName("pairs")
        val pairsList: List<Pairs>
)
