/*
 * Accepts a non-null Disposable and performs no action on it.
 */
package com.drasavio.x.android.tree

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object OfferLoadStartConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable) {

    }
}
