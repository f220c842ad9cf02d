/*
 * Maps one row of Room's temp_user_info table, holding languages, timezone, UTM tags, level,
 * costume id and push token; every column is nullable, so any subset can be stored.
 */
package com.drasavio.x.android.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, a null id lets Room assign a new key on insert.
 */
@Entity(tableName = "temp_user_info")
data class TempUserInfoEntity(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    @ColumnInfo(name = "native_lang") var nativeLang: String?,
    @ColumnInfo(name = "foreign_lang") var foreignLang: String?,
    @ColumnInfo(name = "timezone") var timezone: String?,
    @ColumnInfo(name = "utm_source") var utmSource: String?,
    @ColumnInfo(name = "utm_medium") var utmMedium: String?,
    @ColumnInfo(name = "utm_campaign") var utmCampaign: String?,
    @ColumnInfo(name = "level") var level: Int?,
    @ColumnInfo(name = "costume_id") var costumeId: Int?,
    @ColumnInfo(name = "push_token") var pushToken: String?
)
