/*
 * Mutable user details; every property is nullable and settable, so each can be filled in later.
 */
package com.drasavio.x.android.pojo

data class TempUserInfo(
    var nativeLang: String?,
    var foreignLang: String?,
    var timezone: String?,
    var utmSource: String?,
    var utmMedium: String?,
    var utmCampaign: String?,
    var level: Int?,
    var costumeId: Int?,
    var pushToken: String?
)
