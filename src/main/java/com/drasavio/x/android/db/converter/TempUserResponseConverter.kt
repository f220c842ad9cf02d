/*
 * Maps between the TempUserInfo object and the TempUserInfoEntity row stored by Room, copying the
 * same nine fields one by one in each direction.
 */
package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.drasavio.x.android.db.table.TempUserInfoEntity
import com.drasavio.x.android.pojo.TempUserInfo

class TempUserResponseConverter {

    @TypeConverter
    fun convertTempUserInfoPojoToTableEntity(userInfo: TempUserInfo): TempUserInfoEntity {
        // The id is set to null instead of being copied, so every entity built here starts with no
        // key of its own.
        return TempUserInfoEntity(
            id = null,
            nativeLang = userInfo.nativeLang,
            foreignLang = userInfo.foreignLang,
            timezone = userInfo.timezone,
            utmSource = userInfo.utmSource,
            utmMedium = userInfo.utmMedium,
            utmCampaign = userInfo.utmCampaign,
            level = userInfo.level,
            costumeId = userInfo.costumeId,
            pushToken = userInfo.pushToken
        )
    }

    @TypeConverter
    fun convertTempUserInfoTableToPojo(tempUserInfoTable: TempUserInfoEntity): TempUserInfo {
        // The entity's id has no place in the result, so a round trip through both methods drops
        // it.
        return TempUserInfo(
            nativeLang = tempUserInfoTable.nativeLang,
            foreignLang = tempUserInfoTable.foreignLang,
            timezone = tempUserInfoTable.timezone,
            utmSource = tempUserInfoTable.utmSource,
            utmMedium = tempUserInfoTable.utmMedium,
            utmCampaign = tempUserInfoTable.utmCampaign,
            level = tempUserInfoTable.level,
            costumeId = tempUserInfoTable.costumeId,
            pushToken = tempUserInfoTable.pushToken
        )
    }
}
