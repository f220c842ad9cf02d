/*
 * Loads pairs from the API, either without credentials or with the stored profile's token.
 */
package com.drasavio.x.android.pairs

import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.scheme.response.PairsResponse
import com.drasavio.x.android.db.DbProvider
import io.reactivex.Single

class PairsServerRepository(private val api: ParlaApi,private val dbProvider: DbProvider) {

    /**
     * The profile is read from dbProvider first, and the token request starts only after it is
     * emitted.
     */
    fun getPairsWithToken(): Single<List<PairsResponse>> {
        return dbProvider.provideProfile()
            .flatMapSingle { profile ->
                api.getPairsWithToken(profile.token)
            }
    }

    fun getPairs() : Single<List<PairsResponse>> {
        return  api.getPairs()
    }
}
