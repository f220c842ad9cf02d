/*
 * Serves offers from local storage and refreshes them from the server.
 */
package com.drasavio.x.android.costume

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.offer.OfferEntity
import io.reactivex.Single
import java.io.File

class OfferInteractor(
    private val filesDir: File,
    private val api: ParlaApi,
    private val dbProvider: DbProvider,
    private val offerServerRepository: OfferServerRepository,
    private val offerLocalRepository: OfferLocalRepository
) {

    fun getOffers(): Single<List<OfferEntity>> =
        offerLocalRepository.getAll()

    /**
     * Downloads offers, stores them locally, then emits the same list; if the insert fails, the
     * error is emitted instead of the list.
     */
    fun loadOffers(): Single<List<OfferEntity>> =
        offerServerRepository
            .getOffer()
            .flatMap { offers -> offerLocalRepository.insert(offers).toSingleDefault(offers) }
}
