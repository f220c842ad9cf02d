/*
 * Writes each throwable to the error log under TreePresenter as a provideProfile error.
 */
package com.drasavio.x.android.tree

import android.util.Log
import io.reactivex.functions.Consumer

object ProvideProfileErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("TreePresenter", "provideProfile error", e)
    }
}
