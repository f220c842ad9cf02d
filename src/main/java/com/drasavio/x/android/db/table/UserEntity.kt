/*
 * Describes one row of the Room user table, keyed by an id the caller supplies, with account,
 * language, money, premium and energy values. The fields of the embedded experience object are
 * stored as extra columns in this same row, so loading a user also loads its module, level and
 * stars.
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Non-null properties become NOT NULL columns, so every insert needs them set; SQLite stores
 * premium as the integer 0 or 1.
 */
@Entity(tableName = "user")
data class UserEntity(
        @PrimaryKey
        val id: Int,

        @ColumnInfo(name = "token")
        var token: String,
        @ColumnInfo(name = "login")
        var login: String,
        @ColumnInfo(name = "email")
        var email: String?,
        @ColumnInfo(name = "status")
        var status: String,
        @ColumnInfo(name = "reg_method")
        var regMethod: String,
        @ColumnInfo(name = "role")
        var role: String,
        @ColumnInfo(name = "native_lang")
        var nativeLang: String,
        @ColumnInfo(name = "foreign_lang")
        var foreignLang: String,
        @ColumnInfo(name = "costume_id")
        var costumeId: Int?,
        @ColumnInfo(name = "money")
        var money: Int,
        @ColumnInfo(name = "premium")
        var premium: Boolean,
        @ColumnInfo(name = "tariff_expire")
        var tariffExpire: String?,
        @ColumnInfo(name = "timezone")
        var timezone: String?,
        @ColumnInfo(name = "utm_source")
        var utmSource: String?,
        @ColumnInfo(name = "utm_medium")
        var utmMedium: String?,
        @ColumnInfo(name = "utm_campaign")
        var utmCampaign: String?,
        @ColumnInfo(name = "energy")
        val energy: Int?,
        @ColumnInfo(name = "until_refill")
        val untilRefill: Long?,
        @ColumnInfo(name = "max_energy")
        val maxEnergy: Int?,
        @ColumnInfo(name = "refill_interval")
        val refillInterval: Long?,

        @Embedded
        var userExpEntity: UserExpEntity
)
