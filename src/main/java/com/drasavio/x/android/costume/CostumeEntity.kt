/*
 * Defines the costume row that Room stores and Gson fills from JSON, with each column name equal
 * to its JSON key so that server data maps straight onto the table. Room can store the list, poses
 * and product fields only through type converters. replacedIcon passes icon through
 * toCorrectAmazon on each read instead of keeping a stored copy.
 */
package com.drasavio.x.android.costume

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.drasavio.x.android.util.toCorrectAmazon

@Entity(tableName = "costume")
data class CostumeEntity(
    @PrimaryKey
    @SerializedName("id")
    val id: Int,

    @ColumnInfo(name = "name")
    @SerializedName("name")
    val name: String,

    @ColumnInfo(name = "pictures")
    @SerializedName("pictures")
    val pictures: List<String>,

    @ColumnInfo(name = "poses")
    @SerializedName("poses")
    val poses: CostumePoses?,

    @ColumnInfo(name = "parts")
    @SerializedName("parts")
    val parts: Int,

    @ColumnInfo(name = "parts_owned")
    @SerializedName("parts_owned")
    val partsOwned: Int,

    @ColumnInfo(name = "parts_names")
    @SerializedName("parts_names")
    val partsNames: List<String>,

    @ColumnInfo(name = "parts_pictures")
    @SerializedName("parts_pictures")
    val partsPictures: List<String>,

    @ColumnInfo(name = "description")
    @SerializedName("description")
    val description: String,

    @ColumnInfo(name = "trigger")
    @SerializedName("trigger")
    val trigger: String,

    @ColumnInfo(name = "icon")
    @SerializedName("icon")
    val icon: String,

    @ColumnInfo(name = "icon_with_hand")
    @SerializedName("icon_with_hand")
    val iconWithHand: String?,

    @ColumnInfo(name = "max_energy")
    @SerializedName("max_energy")
    val maxEnergy: Int?,

    @ColumnInfo(name = "product")
    @SerializedName("product")
    val product: Product?,

    @ColumnInfo(name = "refill_interval")
    @SerializedName("refill_interval")
    val refillInterval: Int?
) {
    /**
     * With no backing field, this is not a Room column, and Gson neither reads nor writes it.
     */
    val replacedIcon: String
        get() = icon.toCorrectAmazon()
}
