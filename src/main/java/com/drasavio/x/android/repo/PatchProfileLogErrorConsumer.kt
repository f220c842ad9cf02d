package com.drasavio.x.android.repo

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Writes the throwable to Logcat at error level with tag "ProfileRepository" and message
 * "getProfile".
 */
internal object PatchProfileLogErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.e("ProfileRepository", "getProfile", t)
    }

}
