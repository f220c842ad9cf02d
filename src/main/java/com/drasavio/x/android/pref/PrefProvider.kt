/*
 * Stores app state as key-value pairs across several named Android SharedPreferences files. Each
 * file is opened by name on every call and never cached in a field. Each setter edits one file and
 * commits with apply(), which updates the in-memory map at once and writes to disk in the
 * background, so a getter called right afterwards sees the new value. Each getter returns a
 * hard-coded default when its key is absent, and it returns the same default after clearAll() has
 * wiped the file that holds the key. Energy is the only value stored as a group of keys; every
 * other value is a single key.
 */
package com.drasavio.x.android.pref

import android.content.Context
import android.util.Log
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.tree.DownloadState
import com.drasavio.x.android.util.EnergyConfig

/**
 * Holds only the Context and keeps no cache of its own, so every read and write goes through the
 * platform preference objects, and instances built on the same app share the same stored data.
 */
class PrefProvider(private val context: Context) {

    /**
     * Writes all six Energy fields through one editor and one apply(), so they are committed
     * together rather than as six separate edits; getEnergyFromPref reads them back key by key.
     */
    fun saveEnergyToPref(energy: Energy) {
        Log.d("EnergyStatePref", "save $energy")

        context.getSharedPreferences(PREF_ENERGY_STATE, Context.MODE_PRIVATE)
            .edit()
            .putInt(AVAILABLE, energy.available)
            .putInt(MAX, energy.max)
            .putLong(TIME_FROM_REFILL, energy.timeFromRefill)
            .putLong(TIME_TO_REFILL, energy.timeToRefill)
            .putLong(REFILL_INTERVAL, energy.refillInterval)
            .putBoolean(IS_INFINITE, energy.isInfinite)
            .apply()
    }

    /**
     * Rebuilds Energy from the energy file. When nothing has been saved, or after clearAll(), it
     * yields available 5, max from EnergyConfig.maxEnergy, both refill times 0, refillInterval
     * 10800 and isInfinite false.
     */
    fun getEnergyFromPref(): Energy {
        val energyPref = context.getSharedPreferences(PREF_ENERGY_STATE, Context.MODE_PRIVATE)
        val available = energyPref.getInt(AVAILABLE, 5)
        // Only max takes its default from EnergyConfig; the default of 5 for available is a
        // separate literal and does not change with it.
        val max = energyPref.getInt(MAX, EnergyConfig.maxEnergy)
        val timeFromRefill = energyPref.getLong(TIME_FROM_REFILL, 0)
        val timeToRefill = energyPref.getLong(TIME_TO_REFILL, 0)
        val refillInterval = energyPref.getLong(REFILL_INTERVAL, 10800)
        val isInfinite = energyPref.getBoolean(IS_INFINITE, false)

        // The arguments are positional, so their order must match the Energy constructor; swapping
        // the two Long times would still compile and would silently exchange them.
        val energy = Energy(
            available,
            max,
            timeFromRefill,
            timeToRefill,
            refillInterval,
            isInfinite
        )
        Log.d("EnergyStatePref", "get $energy")
        return energy
    }

    /**
     * The push, audio and click-sound toggles all live in the settings file and default to true,
     * so they read as enabled until turned off and read as enabled again after clearAll().
     */
    fun setPushNotificationMode(isEnabled: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_PUSH_ENABLED, isEnabled).apply()
    }

    fun isPushNotificationEnabled(): Boolean = context
        .getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_PUSH_ENABLED, true)


    fun setAudioMode(isEnabled: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_AUDIO_ENABLED, isEnabled).apply()
    }

    fun isAudioEnabled(): Boolean = context
        .getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_AUDIO_ENABLED, true)


    fun setSoundClickMode(isEnabled: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_SOUND_CLICK_ENABLED, isEnabled).apply()
    }

    fun isSoundClickEnabled(): Boolean = context
        .getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_SOUND_CLICK_ENABLED, true)


    /**
     * Returns null, not an empty string, when no date has been saved, so callers must handle null.
     */
    fun getTopicLastModified(): String? = context
        .getSharedPreferences(PREF_TOPIC, Context.MODE_PRIVATE)
        .getString(LAST_MODIFIED_DATE, null)

    /**
     * A null argument removes the key, because SharedPreferences treats putting a null string as a
     * removal, so the next getTopicLastModified() returns null again.
     */
    fun saveTopicLastModified(lastModifiedDate: String?) {
        context.getSharedPreferences(PREF_TOPIC, Context.MODE_PRIVATE).edit()
            .putString(LAST_MODIFIED_DATE, lastModifiedDate).apply()
    }

    /**
     * The caller supplies the key, and it lives in its own topicModified file, so no key string
     * can collide with the fixed keys; clearAll() does not touch this file, so these dates survive
     * it.
     */
    fun saveTopicLangLastModified(lastModifiedDate: String?, key: String) {
        context.getSharedPreferences(PREF_TOPIC_MODIFIED, Context.MODE_PRIVATE).edit()
            .putString(key, lastModifiedDate).apply()
    }

    fun getTopicLangLastModified(key: String): String? = context
        .getSharedPreferences(PREF_TOPIC_MODIFIED, Context.MODE_PRIVATE)
        .getString(key, null)

    /**
     * Stores the enum's ordinal rather than its name, so each DownloadState constant's position is
     * part of the stored format; reordering or inserting constants changes what previously saved
     * values map to.
     */
    fun saveDownloadState(downloadState: DownloadState) {
        Log.d("DownloadState", "saved ${downloadState.name}")
        context.getSharedPreferences(PREF_DOWNLOADING, Context.MODE_PRIVATE).edit()
            .putInt(DOWNLOAD_STATE, downloadState.ordinal).apply()
    }

    /**
     * With nothing saved it returns Start. A stored ordinal that is not a valid index into
     * values(), such as one equal to values().size, makes the array access throw instead of
     * falling back to a default.
     */
    fun getDownloadState(): DownloadState {
        val ordinal = context.getSharedPreferences(PREF_DOWNLOADING, Context.MODE_PRIVATE)
            .getInt(DOWNLOAD_STATE, DownloadState.Start.ordinal)
        return DownloadState.values()[ordinal]
    }

    fun saveDownloadPercent(percent: Float) {
        context.getSharedPreferences(PREF_DOWNLOADING, Context.MODE_PRIVATE).edit()
            .putFloat(DOWNLOAD_PERCENT, percent).apply()
    }

    /**
     * The downloading file is not cleared by clearAll(), so both the state and the percent persist
     * across it; the percent reads 0f when unset.
     */
    fun getDownloadPercent(): Float = context.getSharedPreferences(PREF_DOWNLOADING, Context.MODE_PRIVATE)
        .getFloat(DOWNLOAD_PERCENT, 0f)

    /**
     * The winstick values all live in settings and return to their defaults after clearAll():
     * current 0, goal 2, day number 1, tomorrow day number 0, day number tomorrow 1, rewarded
     * false and last reward timestamp 0. Each save is its own apply(), so updating several of them
     * is not one combined edit.
     */
    fun getCurrentWinstick() = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(CURRENT_WINSTICK, 0)

    fun saveCurrentWinstick(currentWinstick: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(CURRENT_WINSTICK, currentWinstick).apply()
    }

    fun getWinstickGoal() = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(WINSTICK_GOAL, 2)

    fun saveWinstickGoal(winstickGoal: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(WINSTICK_GOAL, winstickGoal).apply()
    }

    fun getWinstickDayNumber() = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(WINSTICK_DAY_NUMBER, 1)

    fun saveWinstickDayNumber(winstickDayNumber: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(WINSTICK_DAY_NUMBER, winstickDayNumber).apply()
    }

    fun getTomorrowDayNumber() = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(TOMORROW_DAY_NUMBER, 0)

    fun saveTomorrowDayNumber(tomorrowDayNumber: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(TOMORROW_DAY_NUMBER, tomorrowDayNumber).apply()
    }

    fun getWinstickDayNumberTomorrow() = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(WINSTICK_DAY_NUMBER_TOMORROW, 1)

    fun saveWinstickDayNumberTomorrow(winstickDayNumberTomorrow: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(WINSTICK_DAY_NUMBER_TOMORROW, winstickDayNumberTomorrow).apply()
    }

    fun isWinstickRewarded() = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_WINSTICK_REWARDED, false)

    fun saveWinstickRewarded(isWinstickRewarded: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_WINSTICK_REWARDED, isWinstickRewarded).apply()
    }

    /**
     * Defaults to true, so the popup flag reads as set until saveShowInitPopup(false) is called,
     * and reads as set again after clearAll().
     */
    fun isShowInitPopup() = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_SHOW_INIT_POPUP, true)

    fun saveShowInitPopup(initPopupShow: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_SHOW_INIT_POPUP, initPopupShow).apply()
    }

    /**
     * Stored as a Long, and 0 is returned until a timestamp is saved or after the settings file is
     * cleared.
     */
    fun getLastWinstickRewardedTimestamp() =
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
            .getLong(LAST_WINSTICK_TIMESTAMP, 0)

    fun saveLastWinstickRewardedTimestamp(lastWinstickRewardedTimestamp: Long) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putLong(LAST_WINSTICK_TIMESTAMP, lastWinstickRewardedTimestamp).apply()
    }

    /**
     * The default is non-null, so getString returns either the saved string or "en", and the !!
     * only narrows the type. The New variants use the same LOCALE key in the utils file, so the
     * two copies hold independent values, and only this settings copy is reset by clearAll().
     */
    fun getLocale(): String = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getString(LOCALE, "en")!!

    fun setLocale(locale: String) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putString(LOCALE, locale).apply()
    }

    fun getLocaleNew(): String = context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE)
        .getString(LOCALE, "en")!!

    fun setLocaleNew(locale: String) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putString(LOCALE, locale).apply()
    }

    /**
     * The same split as locale: setForeign writes settings and setForeignNew writes utils, and
     * each value is read back only by its matching getter, with "en" when unset.
     */
    fun setForeign(language: String) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putString(FOREIGN, language).apply()
    }

    fun setForeignNew(language: String) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putString(FOREIGN, language).apply()
    }

    fun getForeignNew(): String = context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE)
        .getString(FOREIGN, "en")!!

    fun getForeign(): String = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getString(FOREIGN, "en")!!

    /**
     * Two first-launch records exist: this Int in settings, which defaults to 0 and is reset by
     * clearAll(), and the Boolean isFirstLaunch in utils, which defaults to true and is kept by
     * clearAll().
     */
    fun setFirstLaunchStatus(first: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(FIRST_LAUNCH, first).apply()
    }

    fun getFirstLaunchStatus(): Int = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(FIRST_LAUNCH, 0)

    /**
     * Stored as a Long under the rewardedDayNumber key and returned unchanged; it defaults to 0
     * and is reset by clearAll().
     */
    fun getRewardedDayNumber(): Long = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getLong(REWARDED_DAY_NUMBER, 0)

    fun saveRewardedDayNumber(rewardedMillis: Long) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putLong(REWARDED_DAY_NUMBER, rewardedMillis).apply()
    }

    fun isChangeLanguageOrUser(): Boolean = context
        .getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_CHANGE_LANGUAGE_OR_USER, false)

    fun setIsChangeLanguageOrUser(isChange: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_CHANGE_LANGUAGE_OR_USER, isChange).apply()
    }

    fun isInitialShow(): Boolean = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_INITIAL_SHOW, false)

    fun setIsInitialShow(isShow: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_INITIAL_SHOW, isShow).apply()
    }

    fun isYearOfferShow(): Boolean = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_YEAR_OFFER_SHOW, false)

    fun setIsYearOfferShow(isShow: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_YEAR_OFFER_SHOW, isShow).apply()
    }

    fun setUpdateCostumeAfterBuy(isUpdate: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_UPDATE_COSTUME_AFTER_BUY, isUpdate).apply()
    }

    fun isUpdateCostumeAfterBuy(): Boolean = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_UPDATE_COSTUME_AFTER_BUY, false)

    /**
     * Everything in the utils file is outside clearAll() and survives it, including the install
     * day number, the review dialog and first-launch flags, the identifier strings and the
     * practice topic.
     */
    fun getInstalledDayNumber(): Int = context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE)
        .getInt(INSTALL_DAY_NUMBER, 0)

    fun saveInstalledDayNumber(dayNumber: Int) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putInt(INSTALL_DAY_NUMBER, dayNumber).apply()
    }

    fun getTenjinDeepLinkStatus(): Boolean = context.getSharedPreferences(
        PREF_UTILS_NAME,
        Context.MODE_PRIVATE
    ).getBoolean(TENJIN_STATUS, false)

    fun saveTenjinDeepLinkStatus(status: Boolean) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(TENJIN_STATUS, status).apply()
    }

    fun isReviewDialogShow(): Boolean = context.getSharedPreferences(
        PREF_UTILS_NAME, Context.MODE_PRIVATE
    ).getBoolean(IS_REVIEW_DIALOG_SHOW, false)

    fun setReviewDialogShow(isShow: Boolean) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_REVIEW_DIALOG_SHOW, isShow).apply()
    }

    fun isFirstLaunch(): Boolean = context.getSharedPreferences(
        PREF_UTILS_NAME,
        Context.MODE_PRIVATE
    ).getBoolean(IS_FIRST_LAUNCH, true)

    fun setFirstLaunch(isFirst: Boolean) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_FIRST_LAUNCH, isFirst).apply()
    }

    /**
     * Returns an empty string, not null, when no date has been saved, unlike getTopicLastModified;
     * getUUID and getIDFA use the same empty-string default.
     */
    fun getNotPremiumOfferDate(): String = context.getSharedPreferences(
        PREF_UTILS_NAME,
        Context.MODE_PRIVATE
    ).getString(NOT_PREMIUM_OFFER_DATE, "")!!

    fun setNotPremiumOfferDate(date: String) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putString(NOT_PREMIUM_OFFER_DATE, date).apply()
    }

    /**
     * Each identifier is overwritten whole on every call. An empty string is both the default and
     * a value callers can store, so a read cannot tell the two apart.
     */
    fun setUUID(uuid: String) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putString(UUID, uuid).apply()
    }

    fun getUUID(): String = context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE)
        .getString(UUID, "")!!

    fun setIDFA(idfa: String) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putString(IDFA, idfa).apply()
    }

    fun getIDFA(): String = context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE)
        .getString(IDFA, "")!!

    fun setOneSignalId(id: String) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putString(ONE_SIGNAL_ID, id).apply()
    }

    /**
     * Reads from the topic file, which clearAll() wipes, so it returns -1 both before any topic
     * has been set and after a clear.
     */
    fun getLastTopic() = context.getSharedPreferences(PREF_TOPIC, Context.MODE_PRIVATE)
        .getInt(USER_LAST_TOPIC, -1)

    fun getTopicIdPractice() = context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE)
        .getInt(TOPIC_ID_PRACTICE, 0)

    fun saveTopicIdPractice(topicIdPractice: Int) {
        context.getSharedPreferences(PREF_UTILS_NAME, Context.MODE_PRIVATE).edit()
            .putInt(TOPIC_ID_PRACTICE, topicIdPractice).apply()
    }

    /**
     * A separate Int key from FIRST_LAUNCH in the same settings file; both default to 0 and are
     * read and written independently.
     */
    fun setFirstLaunchStatusSplash(first: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(FIRST_LAUNCH_SPLASH, first).apply()
    }

    fun getFirstLaunchStatusSplash(): Int = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(FIRST_LAUNCH_SPLASH, 0)

    fun setLastTopic(topicId: Int) {
        context.getSharedPreferences(PREF_TOPIC, Context.MODE_PRIVATE).edit()
            .putInt(USER_LAST_TOPIC, topicId).apply()
    }

    /**
     * Stored in settings, so clearAll() resets it and getUserId returns 0 afterwards.
     */
    fun setUserId(userId: Int) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putInt(USER_ID, userId).apply()
    }

    fun getUserId(): Int = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getInt(USER_ID, 0)

    fun setProgressEmpty(value: Boolean) {
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_PROGRESS_EMPTY, value).apply()
    }

    /**
     * Defaults to true, so progress is reported as empty when nothing has been saved and again
     * after clearAll().
     */
    fun getIsProgressEmpty(): Boolean = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
        .getBoolean(IS_PROGRESS_EMPTY, true)

    /**
     * The campaign file is written one field at a time and is not cleared by clearAll(). Each
     * getter returns -1 until its key is saved, which lets callers tell an unset value from a
     * stored 0.
     */
    fun setTier(tier: Int) {
        context.getSharedPreferences(PREF_CAMPAIGN, Context.MODE_PRIVATE).edit()
            .putInt(TIER, tier).apply()
    }

    fun setBlock(block: Int) {
        context.getSharedPreferences(PREF_CAMPAIGN, Context.MODE_PRIVATE).edit()
            .putInt(BLOCK, block).apply()
    }

    fun setRewards(rewards: Int) {
        context.getSharedPreferences(PREF_CAMPAIGN, Context.MODE_PRIVATE).edit()
            .putInt(REWARDS, rewards).apply()
    }

    fun getTier(): Int = context.getSharedPreferences(PREF_CAMPAIGN, Context.MODE_PRIVATE)
        .getInt(TIER, -1)

    fun getBlock(): Int = context.getSharedPreferences(PREF_CAMPAIGN, Context.MODE_PRIVATE)
        .getInt(BLOCK, -1)

    fun getRewards(): Int = context.getSharedPreferences(PREF_CAMPAIGN, Context.MODE_PRIVATE)
        .getInt(REWARDS, -1)

    /**
     * Wipes only the energy, settings and topic files; the utils, topicModified, downloading and
     * campaign files are left as they were. Each file is cleared by its own apply(), so the three
     * are not cleared in one step, and afterwards each getter over a cleared file returns its
     * default.
     */
    fun clearAll() {
        context.getSharedPreferences(PREF_ENERGY_STATE, Context.MODE_PRIVATE).edit()
            .clear()
            .apply()
        context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit()
            .clear()
            .apply()
        context.getSharedPreferences(PREF_TOPIC, Context.MODE_PRIVATE).edit()
            .clear()
            .apply()
    }

    /**
     * These string values are the names under which data is persisted. Changing any of them
     * orphans data already saved under the old spelling, so each value must stay exactly as
     * written.
     */
    companion object {
        private const val FIRST_LAUNCH = "firstLauch"
        private const val FIRST_LAUNCH_SPLASH = "firstLauchSplash"
        private const val FOREIGN = "foreign"
        private const val LOCALE = "locale"
        private const val AVAILABLE = "available"
        private const val MAX = "max"
        private const val TIME_FROM_REFILL = "timeFromRefill"
        private const val TIME_TO_REFILL = "timeToRefill"
        private const val REFILL_INTERVAL = "refillInterval"
        private const val IS_INFINITE = "isInfinite"
        /**
         * Constants named PREF_ are file names passed to getSharedPreferences, and the rest are
         * keys inside those files. The same key name, such as locale or foreign, can be used in
         * two files without clashing.
         */
        private const val PREF_SETTINGS = "settings"
        private const val PREF_ENERGY_STATE = "energy"
        private const val IS_PUSH_ENABLED = "isPushEnabled"
        private const val IS_AUDIO_ENABLED = "isAudioEnabled"
        private const val PREF_TOPIC = "topic"
        private const val PREF_TOPIC_MODIFIED = "topicModified"
        private const val PREF_DOWNLOADING = "downloading"
        private const val DOWNLOAD_STATE = "downloadState"
        private const val DOWNLOAD_PERCENT = "downloadPercent"
        private const val LAST_MODIFIED_DATE = "lastModifiedDate"
        private const val IS_SOUND_CLICK_ENABLED = "isSoundClickEnabled"
        private const val CURRENT_WINSTICK = "currentWinstick"
        private const val WINSTICK_GOAL = "winstickGoal"
        private const val WINSTICK_DAY_NUMBER = "winstickDayNumber"
        private const val TOMORROW_DAY_NUMBER = "tomorrowDayNumber"
        private const val WINSTICK_DAY_NUMBER_TOMORROW = "winstickDayNumberTomorrow"
        private const val IS_WINSTICK_REWARDED = "isWinstickRewarded"
        private const val IS_SHOW_INIT_POPUP = "isShowInitPopup"
        private const val LAST_WINSTICK_TIMESTAMP = "lastWinstickRewardedTimestamp"
        private const val REWARDED_DAY_NUMBER = "rewardedDayNumber"
        private const val IS_CHANGE_LANGUAGE_OR_USER = "isChangeLanguageOrUser"
        private const val IS_YEAR_OFFER_SHOW = "isYearOfferShow"
        private const val IS_INITIAL_SHOW = "isInitialShow"
        private const val IS_UPDATE_COSTUME_AFTER_BUY = "isUpdateCostumeAfterBuy"
        private const val PREF_UTILS_NAME = "utils"
        private const val INSTALL_DAY_NUMBER = "dayNumberInstall"
        private const val TENJIN_STATUS = "tenjinStatus"
        private const val IS_FIRST_LAUNCH = "isFirstLaunch"
        private const val IS_REVIEW_DIALOG_SHOW = "isReviewDialogShow"
        private const val NOT_PREMIUM_OFFER_DATE = "notPremiumOffer"
        private const val UUID = "UUID"
        private const val IDFA = "IDFA"
        private const val ONE_SIGNAL_ID = "oneSignalId"
        private const val USER_LAST_TOPIC = "userLastTopic"
        private const val USER_ID = "userId"
        private const val TOPIC_ID_PRACTICE = "topicIdPractice"
        private const val IS_PROGRESS_EMPTY = "isProgressEmpty"
        private const val PREF_CAMPAIGN = "campaign"
        private const val TIER = "tier"
        private const val BLOCK = "block"
        private const val REWARDS = "rewards"
    }
}
