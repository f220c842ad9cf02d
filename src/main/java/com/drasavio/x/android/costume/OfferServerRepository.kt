/*
 * Loads the stored profile and uses its token to request the offer list from the API, so the
 * request starts only after a profile is emitted.
 */
package com.drasavio.x.android.costume

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.offer.OfferEntity
import com.drasavio.x.android.db.DbProvider

import io.reactivex.Single

class OfferServerRepository(private val api: ParlaApi, private val dbProvider: DbProvider) {

    fun getOffer(): Single<List<OfferEntity>> {
        return dbProvider.provideProfile()
                .flatMapSingle { profile ->
                    api.offer(profile.token)
                }
    }
}
