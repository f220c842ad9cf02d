/*
 * Maps one row of the Room table "topic" to a mutable data class, which TopicRelation embeds so
 * that its training and progress rows can be joined on the topic's id.
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Column names differ from property names in two places: "picture" holds pictureOld, which
 * defaults to a non-null placeholder, while the nullable picture lives in "picture_null_true".
 */
@Entity(tableName = "topic")
data class TopicEntity (
        @PrimaryKey
        var id: Int ,
        @ColumnInfo(name = "name")
        var name: String,
        @ColumnInfo(name = "foreign")
        var foreign: String,
        @ColumnInfo(name = "native")
        var native: String,
        @ColumnInfo(name = "module")
        var module: Int,
        @ColumnInfo(name = "level")
        var level: Int,
        @ColumnInfo(name = "type")
        var type: String,
        @ColumnInfo(name = "status")
        var status: String,
        @ColumnInfo(name = "picture")
        var pictureOld: String = "picture_not_null",
        @ColumnInfo(name = "picture_null_true")
        var picture: String?,
        @ColumnInfo(name = "picture_round")
        var pictureRound: String?,
        @ColumnInfo(name = "order")
        var order: Int,
        @ColumnInfo(name = "theory")
        var theory: String?,
        @ColumnInfo(name = "native_new")
        var native_new: String?
) {
        /**
         * Fills every field with 0 or "", including the nullable ones, so pictureOld becomes ""
         * rather than its declared default.
         */
        constructor() : this(0, "", "", "",0,0,"","","","","",0,"","")
}
