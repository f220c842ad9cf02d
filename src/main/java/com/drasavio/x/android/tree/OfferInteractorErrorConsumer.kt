/*
 * Hands a block that logs the throwable at error level to the util log function.
 */
package com.drasavio.x.android.tree

import android.util.Log
import com.drasavio.x.android.util.log
import io.reactivex.functions.Consumer

object OfferInteractorErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        log { Log.e("TreePresenter", "offerInteractor getOffer error", e) }
    }
}
