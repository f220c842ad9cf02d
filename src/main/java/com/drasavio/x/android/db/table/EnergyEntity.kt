/*
 * Maps one row of Room's user_energy table, holding current and maximum energy, refill timing and
 * an infinite-energy flag.
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_energy")
data class EnergyEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "available") val available: Int,
    @ColumnInfo(name = "max") val max: Int,
    @ColumnInfo(name = "time_from_refill") val timeFromRefill: Long, //time from last refill
    @ColumnInfo(name = "time_to_refill") val timeToRefill: Long, //time to next refill
    @ColumnInfo(name = "is_infinite") val isInfinite: Boolean
)
