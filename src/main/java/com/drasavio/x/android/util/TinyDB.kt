package com.drasavio.x.android.util

import android.content.Context
import android.preference.PreferenceManager

/**
 * Small flags and lists in the app's default SharedPreferences (not PrefProvider's named files).
 * A missing flag reads false, a missing list reads empty.
 */
@Suppress("DEPRECATION")
class TinyDB(context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * The list is stored as one string joined by SEPARATOR.
     */
    fun getListString(key: String): ArrayList<String> =
        prefs.getString(key, "").orEmpty().let { if (it.isEmpty()) arrayListOf() else ArrayList(it.split(SEPARATOR)) }

    fun putListString(key: String, list: ArrayList<String>) {
        prefs.edit().putString(key, list.joinToString(SEPARATOR)).apply()
    }

    companion object {
        private const val SEPARATOR = "‚‗‚"
    }
}
