/*
 * Logs a profile-load failure from the Branch flow under the splash activity's tag, including the
 * throwable.
 */
package com.drasavio.x.android.splash

import android.util.Log
import io.reactivex.functions.Consumer

internal class BranchProfileErrorConsumer(val outer: BranchInitListener) : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Log.e(outer.activity.TAG, "getAnyProfile error Branch", e)
    }
}
