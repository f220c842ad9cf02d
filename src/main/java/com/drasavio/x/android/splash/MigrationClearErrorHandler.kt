/*
 * Logs that clearing local topics-updated data failed, under the splash activity's tag, without
 * the throwable's details.
 */
package com.drasavio.x.android.splash

import android.util.Log
import io.reactivex.functions.Consumer

internal class MigrationClearErrorHandler(private val outer: MigrationPreDataConsumer) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e(outer.activity.TAG, "migrationPreData error clear base")
    }

}
