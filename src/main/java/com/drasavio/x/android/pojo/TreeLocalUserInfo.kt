/*
 * Holds mutable local user values; every field has a default, so an instance can be built with no
 * arguments.
 */
package com.drasavio.x.android.pojo

data class TreeLocalUserInfo(
    var localUserInfoCostumeIcon: String? = null,
    var localUserInfoStars: Int = 0,
    var localUserInfoLogin: String = "",
    var localUserInfoEnergyAvailable: Int = 0,
    var localUserInfoTimeToRefillStr: String? = null,
    var localUserInfoTimeToRefill: Long = 0L,
    var localUserInfoPremiumStatus: Boolean = false
)
