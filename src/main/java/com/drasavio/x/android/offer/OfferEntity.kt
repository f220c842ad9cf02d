/*
 * Defines one offer record that serves both as a Room row in the offer table and as a Gson-parsed
 * object, with each property's snake_case key used as both column name and JSON field. It bundles
 * what the offer shows (title, text, pictures, colours), when it runs (date range, duration,
 * trigger) and what it grants (costumes, chest, energy, premium). Every property is nullable, so a
 * JSON reply missing a key still parses, leaving that property null.
 */
package com.drasavio.x.android.offer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.drasavio.x.android.costume.Product

/**
 * Room can store title, earn_costumes_id, earn_chest and product, which are lists or objects
 * rather than column types, only through registered type converters.
 */
@Entity(tableName = "offer")
data class OfferEntity(
    @PrimaryKey val id: Long?,
    @ColumnInfo(name = "product_id") @SerializedName("product_id") val productID: Long?,
    @ColumnInfo(name = "type") @SerializedName("type") val type: String?,
    @ColumnInfo(name = "trigger") @SerializedName("trigger") val trigger: String?,
    @ColumnInfo(name = "name") @SerializedName("name") val name: String?,
    @ColumnInfo(name = "template") @SerializedName("template") val template: String?,
    @ColumnInfo(name = "title") @SerializedName("title") val title: Title?,
    @ColumnInfo(name = "text") @SerializedName("text") val text: String?,
    @ColumnInfo(name = "date_since") @SerializedName("date_since") val dateSince: String?,
    @ColumnInfo(name = "date_until") @SerializedName("date_until") val dateUntil: String?,
    @ColumnInfo(name = "duration") @SerializedName("duration") val duration: Long?,
    @ColumnInfo(name = "picture") @SerializedName("picture") val picture: String?,
    @ColumnInfo(name = "background_picture") @SerializedName("background_picture") val backgroundPicture: String?,
    @ColumnInfo(name = "background_color") @SerializedName("background_color") val backgroundColor: String?,
    @ColumnInfo(name = "icon") @SerializedName("icon") val icon: String?,
    @ColumnInfo(name = "earn_costumes_id") @SerializedName("earn_costumes_id") val earnCostumesID: List<Long>?,
    @ColumnInfo(name = "earn_chest") @SerializedName("earn_chest") val earnChest: EarnChest?,
    @ColumnInfo(name = "earn_energy") @SerializedName("earn_energy") val earnEnergy: Long?,
    @ColumnInfo(name = "earn_premium") @SerializedName("earn_premium") val earnPremium: Boolean?,
    @ColumnInfo(name = "enabled") @SerializedName("enabled") val enabled: Boolean?,
    @ColumnInfo(name = "accepted") @SerializedName("accepted") val accepted: Boolean?,
    @ColumnInfo(name = "product") @SerializedName("product") val product: Product?
)
