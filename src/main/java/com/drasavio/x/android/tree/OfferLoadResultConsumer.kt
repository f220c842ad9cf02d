/*
 * Accepts a nullable list of offers and does nothing with it.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.offer.OfferEntity
import io.reactivex.functions.Consumer

object OfferLoadResultConsumer : Consumer<List<OfferEntity>> {
    override fun accept(t: List<OfferEntity>?) {


    }
}
