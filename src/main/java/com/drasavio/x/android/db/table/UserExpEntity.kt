/*
 * Holds progress as module, level and stars; when embedded in UserEntity, these fields and expId
 * become columns of the user row, and its own primary key is ignored there.
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_exp")
data class UserExpEntity(@PrimaryKey val expId: Int,
                         @ColumnInfo(name = "module")
                             var module: Int,
                         @ColumnInfo(name = "level")
                             var level: Int,
                         @ColumnInfo(name = "stars")
                             var stars: Int
)
