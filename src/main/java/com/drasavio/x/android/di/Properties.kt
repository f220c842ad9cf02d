/*
 * Holds the key string used for shared preferences.
 */
package com.drasavio.x.android.di

object Properties {
    const val SHARED_PREFERENCES_KEY: String = "com.drasavio.x.android"
}
